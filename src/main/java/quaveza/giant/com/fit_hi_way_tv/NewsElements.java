/*
 * Holds one news entry as six strings: an id, a date, a subject, a subtitle, a picture name and a
 * link. All fields are package-private, so code in this package can read them directly as well as
 * through the accessors. The getters and setters store and return values as given, with no checks.
 */
package quaveza.giant.com.fit_hi_way_tv;

public class NewsElements {

    String NwID;

    String NDate;

    String Subject;

    String SubTitle;

    String PicName;

    String NewsURL;

    /**
     * Package-private; stores each argument in the field of the same name, with nulls accepted.
     */
    NewsElements(String NwID, String NDate, String Subject, String SubTitle, String PicName, String NewsURL) {
        this.NwID = NwID;
        this.NDate = NDate;
        this.Subject = Subject;
        this.SubTitle = SubTitle;
        this.PicName = PicName;
        this.NewsURL = NewsURL;
    }

    public String getNDate() {
        return NDate;
    }

    public void setNDate(String NDate) {
        this.NDate = NDate;
    }

    public String getNwID() {
        return NwID;
    }

    public void setNwID(String nwID) {
        NwID = nwID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subjec) {
        this.Subject = subjec;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getPicName() {
        return PicName;
    }

    public void setPicName(String picName) {
        this.PicName = picName;
    }

    public String getNewsURL() {
        return NewsURL;
    }

    public void setNewsURL(String NewsURL) {
        this.NewsURL = NewsURL;
    }
}
