/*
 * A greenDAO entity whose public fields let JSON be mapped onto it directly. When the JSON
 * supplies an id, inserting keeps it as the row key instead of letting SQLite pick one. The two
 * boolean flags are primitives, so they are false unless set.
 */
package com.galtevel.playerh2n.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Package (bouquet) from pack.php, filled from PackageList JSON (keys are the field names). id is
 * the primary key and the pack_id of its channels.
 */
@Entity
public class Package {

    /**
     * Nullable; a null id lets SQLite assign the rowid on insert.
     */
    @Id
    public Long id;
    public String type;
    /**
     * Stored as NULL when null, unlike the flags, which can never be NULL.
     */
    public Long parentId;
    /**
     * Persisted by PackageDao as INTEGER 1 or 0.
     */
    public boolean isFavorite;
    public boolean isLock;

    public Package(Long id, String type, Long parentId, boolean isFavorite, boolean isLock) {
        this.id = id;
        this.type = type;
        this.parentId = parentId;
        this.isFavorite = isFavorite;
        this.isLock = isLock;
    }

    public Package() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getParentId() {
        return this.parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public boolean getIsFavorite() {
        return this.isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getIsLock() {
        return this.isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }
}
