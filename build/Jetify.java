/*
 * Rewrites class files in place so that their references to old android/support/ packages point to
 * the androidx and material ones. main walks each directory argument, collects every .class file
 * and passes its bytes to rewrite. rewrite copies the constant pool entry by entry and sends each
 * UTF8 constant through map, which applies the MAP pairs in order. A file is written back only
 * when at least one constant changed. Everything after the constant pool is copied as is, because
 * no entry is added or removed and so no constant index moves.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step (run by build/prepare.sh): rewrites the old support-library class names in the class
 * files under the given folders to their androidx/material names, as Android's jetifier does for
 * libraries published against the support library (SmartRefreshLayout 2.1.0).
 */
public class Jetify {
    /**
     * Order matters: each pair is applied in turn, so a specific class must come before its
     * package prefix. ViewPager is listed ahead of android/support/v4/view/; the other way round
     * it would become androidx/core/view/ViewPager, and the specific pair would then find nothing
     * to match.
     */
    private static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            List<Path> files;
            // The whole list is collected before any file is written, so the walk never sees a
            // file while it is being rewritten.
            try (Stream<Path> walk = Files.walk(Paths.get(dir))) {
                files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : files) {
                byte[] in = Files.readAllBytes(file);
                byte[] out = rewrite(in);
                // A null from rewrite means no constant matched, and the file keeps its bytes and
                // its modification time.
                if (out != null) {
                    Files.write(file, out);
                }
            }
        }
    }

    /** The class file with its UTF8 constants mapped, or null when nothing changed. */
    static byte[] rewrite(byte[] classFile) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(classFile));
        // The extra 256 bytes leave room for mapped names that are longer than the old ones.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(classFile.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the magic number and then the minor and major version before the constant pool
        // count.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        // Constant pool indexes run from 1 to count - 1, so a count of 1 means an empty pool.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    byte[] raw = new byte[in.readUnsignedShort()];
                    in.readFully(raw);
                    // ISO_8859_1 turns each byte into exactly one char and back, so the modified
                    // UTF-8 bytes survive unchanged. The replacements are ASCII, so the new byte
                    // length equals the new string length.
                    String s = new String(raw, StandardCharsets.ISO_8859_1);
                    String mapped = map(s);
                    if (!mapped.equals(s)) {
                        changed = true;
                        raw = mapped.getBytes(StandardCharsets.ISO_8859_1);
                    }
                    out.writeShort(raw.length);
                    out.write(raw);
                    break;
                }
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and double constants take two pool slots, so the next index is skipped.
                    i++;
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // The sizes of unknown entries are not known, so the rest of the pool cannot be
                // parsed.
                default:
                    throw new IOException("unknown constant tag " + tag);
            }
        }
        if (!changed) {
            return null;
        }
        // Copies the access flags, fields, methods and attributes unchanged; they refer to
        // constants by index only.
        in.transferTo(out);
        out.flush();
        return bytes.toByteArray();
    }

    private static String map(String s) {
        // A string without the old prefix skips all the replace calls.
        if (!s.contains("android/support/")) {
            return s;
        }
        for (String[] m : MAP) {
            // Replaces every occurrence, so "(Landroid/support/v4/view/ViewPager;)V" becomes
            // "(Landroidx/viewpager/widget/ViewPager;)V".
            s = s.replace(m[0], m[1]);
        }
        return s;
    }
}
