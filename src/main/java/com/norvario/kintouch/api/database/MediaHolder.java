package com.norvario.kintouch.api.database;

import com.norvario.kintouch.api.requests.MediaHolderType;

import java.io.Serializable;

/**
 * Class used for all sending images, video or audio, which attached to post, forum, etc.
 */
public class MediaHolder implements Serializable{

    /**
     * Instances are Java-serialized into the models' media holder columns. Changing these fields
     * can stop rows already stored from being read back.
     */
    private String fileName;
    private MediaHolderType type;
    private int sendingAttempts;
    //associated images, what are automatically uploaded. Like original image, and small size image for preview
    private String linkFileName;
    private String linkId;

    /**
     * sendingAttempts starts at 0. The link fields stay null until their setters are called.
     */
    public MediaHolder(MediaHolderType type, String fileName) {
        this.fileName = fileName;
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public MediaHolderType getType() {
        return type;
    }

    public int getSendingAttempts() {
        return sendingAttempts;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSendingAttempts(int sendingAttempts) {
        this.sendingAttempts = sendingAttempts;
    }

    public void setLinkFileName(String linkFileName) {
        this.linkFileName = linkFileName;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkFileName() {
        return linkFileName;
    }

    public String getLinkId() {
        return linkId;
    }
}
