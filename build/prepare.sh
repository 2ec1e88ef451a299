#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
# 1. links every first-commit source that is not pending (PENDING, from pom.xml) into target/sources;
# 2. unpacks each AAR from target/aar-files, fixes its res for aapt 1 and puts its classes into target/classes;
# 3. links the manifest and all res with Debian's aapt into R.java files and target/resources.ap_.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/sources"
mkdir -p "$T/sources" "$T/classes" "$T/aars"
declare -A pending=()
# Maven reads "$$" in a property as "$", so names are compared with "$$" folded to "$".
while read -r f; do [ -n "$f" ] && pending["${f//\$\$/\$}"]=1; done <<<"${PENDING:-}"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | while read -r f; do
    [ -n "${pending[${f//\$\$/\$}]:-}" ] && continue
    mkdir -p "$T/sources/$(dirname "$f")"
    ln -s "$PWD/src/main/java/$f" "$T/sources/$f"
done

S=(); P=()
for aar in "$T"/aar-files/*.aar; do
    d="$T/aars/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:lStar" */>##g' \
                -e 's#<attr (format="[^"]*" )(name="android:[^"]*")#<attr \2#g' \
                -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' {} +
            find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qn "$j" -d "$T/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
        done
        # SmartRefreshLayout 2.1.0 is published against the support library: map its names to androidx.
        case "$d" in *io.github.scwang90.*) java build/Jetify.java "$T/classes/com/scwang" ;; esac
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        S+=(-S "$d/res")
        P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

# R for the replacement of XRecyclerView in stubs/, whose first-commit bindings import com.jcodecraeer.xrecyclerview.R
P+=(com.jcodecraeer.xrecyclerview)
# R for the upload SDK (com.demo.upload), whose engines name R.string.upload_error
P+=(com.demo.upload)

ap="$T/resources.ap_"
if [ -f "$ap" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets "$T/aar-files" -newer "$ap" 2>/dev/null | head -1)" ]; then
    echo "aapt: up to date"
    exit 0
fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -I "$FW" \
    -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${P[*]}")" "${A[@]}" -F "$ap.tmp"
# androidx.core reads a colour list's android:lStar, which was dropped above (API 29 lacks it): its R
# field names the library's own lStar attribute instead, which no colour list here sets.
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
    's#^( *)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
mv "$ap.tmp" "$ap"
