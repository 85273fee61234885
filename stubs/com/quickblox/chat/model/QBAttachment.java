// Stand-in for the QuickBlox SDK's QBAttachment: a file attached to a chat message (type, file id, name, url).
package com.quickblox.chat.model;

public class QBAttachment {
    private String type;
    private String id;
    private String name;
    private String url;

    public QBAttachment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
