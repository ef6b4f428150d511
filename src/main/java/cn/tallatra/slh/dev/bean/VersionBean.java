/*
 * Holds six string fields describing a release, each with a plain get and set pair and no checks,
 * so every value is null until set.
 */
package cn.tallatra.slh.dev.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private String andVersion;
    private String andUpdateDescription;
    private String andTime;
    private String andName;
    private String andPackage;
    private String andDown;

    /**
     * Version is text, so String comparison is lexical: "10".compareTo("9") is negative, and any
     * newer-or-older check needs to parse the parts first.
     */
    public String getAndVersion() {
        return andVersion;
    }

    public void setAndVersion(String andVersion) {
        this.andVersion = andVersion;
    }

    public String getAndUpdateDescription() {
        return andUpdateDescription;
    }

    public void setAndUpdateDescription(String andUpdateDescription) {
        this.andUpdateDescription = andUpdateDescription;
    }

    public String getAndTime() {
        return andTime;
    }

    public void setAndTime(String andTime) {
        this.andTime = andTime;
    }

    public String getAndName() {
        return andName;
    }

    public void setAndName(String andName) {
        this.andName = andName;
    }

    public String getAndPackage() {
        return andPackage;
    }

    public void setAndPackage(String andPackage) {
        this.andPackage = andPackage;
    }

    /**
     * Returned exactly as stored; nothing here checks its form.
     */
    public String getAndDown() {
        return andDown;
    }

    public void setAndDown(String andDown) {
        this.andDown = andDown;
    }
}
