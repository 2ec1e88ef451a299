package cn.alnozo.skyshield;

/**
 * Result of a host or shield request: state is one of SkyShield's SKY_RESULT_* codes, type tells a
 * host line (SKY_RESULT_Type_Host) from a shield port (SKY_RESULT_Type_VPS).
 */
public interface SkyShieldResultCallBack {
    void onResult(int state, int type, String url);
}
