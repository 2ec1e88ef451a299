/*
 * Defines MsgID as a protobuf-lite enum whose single constant, UNKNOWN, carries number 0. A number
 * can be looked up by scanning the constants or through a value map that the protobuf runtime can
 * query.
 */
package common;

import com.google.protobuf.Internal;

/**
 * The socket protocol's shared definitions (protobuf lite): the message ids.
 */
public final class Common {

    public enum MsgID implements Internal.EnumLite {
        UNKNOWN(0);

        /**
         * Created once when the enum is initialized, and handed out by internalGetValueMap.
         */
        private static final Internal.EnumLiteMap<MsgID> internalValueMap = new Common$MsgID$1();
        private final int value;

        MsgID(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Scans every constant; a number with no match, such as 5, returns null.
         */
        public static MsgID forNumber(int value) {
            for (MsgID id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return null;
        }

        public static Internal.EnumLiteMap<MsgID> internalGetValueMap() {
            return internalValueMap;
        }
    }
}
