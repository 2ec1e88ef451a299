/*
 * Maps a protobuf wire number to its MsgID constant by delegating to MsgID.forNumber.
 */
package common;

import com.google.protobuf.Internal;

class Common$MsgID$1 implements Internal.EnumLiteMap<Common.MsgID> {

  public Common$MsgID$1() {}

  @Override
  public Common.MsgID findValueByNumber(int number) {
    return Common.MsgID.forNumber(number);
  }
}
