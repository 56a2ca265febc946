/*
 * Holds the single mainFaceUrl value given to JYSDK.parise.
 */
package com.jy.integrate.bean;

public class PariseParams {
    private String mainFaceUrl;

    public void setMainFaceUrl(String mainFaceUrl) {
        this.mainFaceUrl = mainFaceUrl;
    }
}
