package cn.alnozo.skyshield;

/**
 * A host whose name changes with the day or the hour; SkyShieldTool.toUrlHostModels hands it to
 * SkyHttpUtil as a UrlHostModel.
 */
public class SkyUrlHostModel {
    private final boolean encryption;
    private final boolean https;
    private final String name;
    private final SkyTypeForTime value;

    public SkyUrlHostModel(boolean encryption, boolean https, String name, SkyTypeForTime value) {
        this.encryption = encryption;
        this.https = https;
        this.name = name;
        this.value = value;
    }

    public boolean isEncryption() {
        return this.encryption;
    }

    public boolean isHttps() {
        return this.https;
    }

    public String getName() {
        return this.name;
    }

    public SkyTypeForTime getValue() {
        return this.value;
    }

    public enum SkyTypeForTime {
        SkyDay,
        SkyHour
    }
}
