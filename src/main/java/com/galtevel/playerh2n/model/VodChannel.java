package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Stored VOD channel row; no member of it is read yet.
 */
@Entity
public class VodChannel {

    @Id
    public Long id;

    public VodChannel(Long id) {
        this.id = id;
    }

    public VodChannel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
