// Stand-in for the QuickBlox SDK's QBFile: an uploaded file's id, name and public URL.
package com.quickblox.content.model;

public class QBFile {
    private Integer id;
    private String name;
    private String publicUrl;

    public QBFile(Integer id, String name, String publicUrl) {
        this.id = id;
        this.name = name;
        this.publicUrl = publicUrl;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPublicUrl() {
        return publicUrl;
    }
}
