/*
 * Stores download, upload and latency for one operator under three fixed technologies. setHodnoty
 * routes one triple into the matching group of fields, and the getters read each field back,
 * giving 0.0 for any technology never set.
 */
package ObjektoveTridy;

/**
 * Třída pro naměřené hodnoty jednoho operátora v lokaci - download, upload a latence pro EDGE, HSPA a LTE
 * 
 */
public class NamereneHodnoty {
    private final String operator;
    /**
     * Fields never set by setHodnoty keep 0.0, so a missing measurement cannot be told apart from
     * a measured zero.
     */
    private double downloadEDGE, downloadHSPA, downloadLTE;
    private double uploadEDGE, uploadHSPA, uploadLTE;
    private double latenceEDGE, latenceHSPA, latenceLTE;

    public NamereneHodnoty(String operator) {
        this.operator = operator;
    }

    /**
     * Uloží hodnoty pod danou technologii
     * @param technologie EDGE, HSPA nebo LTE
     */
    public void setHodnoty(String technologie, double download, double upload, double latence) {
        // Matching is exact and case-sensitive, so "lte" or any other name falls to default and is
        // dropped silently, while a null name throws NullPointerException from the String switch.
        // A repeated call for the same technology overwrites the earlier triple.
        switch (technologie) {
            case "EDGE":
                downloadEDGE = download;
                uploadEDGE = upload;
                latenceEDGE = latence;
                break;
            case "HSPA":
                downloadHSPA = download;
                uploadHSPA = upload;
                latenceHSPA = latence;
                break;
            case "LTE":
                downloadLTE = download;
                uploadLTE = upload;
                latenceLTE = latence;
                break;
            default:
                break;
        }
    }

    public String getOperator() {
        return operator;
    }

    public double getDownloadEDGE() {
        return downloadEDGE;
    }

    public double getDownloadHSPA() {
        return downloadHSPA;
    }

    public double getDownloadLTE() {
        return downloadLTE;
    }

    public double getUploadEDGE() {
        return uploadEDGE;
    }

    public double getUploadHSPA() {
        return uploadHSPA;
    }

    public double getUploadLTE() {
        return uploadLTE;
    }

    public double getLatenceEDGE() {
        return latenceEDGE;
    }

    public double getLatenceHSPA() {
        return latenceHSPA;
    }

    public double getLatenceLTE() {
        return latenceLTE;
    }
}
