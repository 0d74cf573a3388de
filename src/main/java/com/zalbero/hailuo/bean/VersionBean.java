/*
 * Holds the update record that MainActivity parses with FastJsonUtils from the vision field of the
 * version check, and then reads to build the update dialog. All six fields are Strings.
 */
package com.zalbero.hailuo.bean;

public class VersionBean {
    private String downloadLink;
    private String portType;
    private String systemType;
    private String updateInstructions;
    // 1强制更新 ； 2普通更新
    private String updateType;
    private String versionNumber;

    /**
     * MainActivity passes this to Uri.parse and opens it with an ACTION_VIEW intent when the user
     * confirms.
     */
    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getUpdateInstructions() {
        return updateInstructions;
    }

    public void setUpdateInstructions(String updateInstructions) {
        this.updateInstructions = updateInstructions;
    }

    /**
     * MainActivity calls equals on this value, so a null here makes that check throw. Values other
     * than 1 and 2 show no dialog.
     */
    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
