/*
 * Holds installer settings parsed from the bundled config JSON. Missing keys fall back to 0 or
 * empty text through the opt getters.
 */
package com.gh.gameinstaller;

import org.json.JSONObject;

public class ConfigBean {

    public static final String JSON_NAME = "config.json";

    public int adapter_version;

    public String version_code;

    public String gameName;

    public long totalSize;

    public String gamePackageName;

    public String apk;

    public String data;

    //标记适配信息
    public boolean adapter_flag;

    //标记存储空间
    public boolean storage_flag;

    //标记写入权限
    public boolean write_flag;

    /**
     * The three flag fields are not read from JSON; MainActivity's environment checks set them.
     */
    public ConfigBean(JSONObject jsonObject) {

        this.adapter_version = jsonObject.optInt("adapter_version");

        this.version_code = jsonObject.optString("version_code");

        this.totalSize = jsonObject.optLong("totalSize");

        this.gameName = jsonObject.optString("gameName");

        this.apk = jsonObject.optString("apk");

        this.data = jsonObject.optString("data");

        this.gamePackageName = jsonObject.optString("gamePackageName");

    }
}
