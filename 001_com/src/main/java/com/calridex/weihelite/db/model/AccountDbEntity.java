package com.calridex.weihelite.db.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * One account signed in on this device, kept for switching. At most one row per userId; two
 * entries are equal when their userId is.
 */
@Entity(tableName = "account", indices = {@Index(value = "userId", unique = true)})
public class AccountDbEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String userId;
    public String nickName;
    public String avatarUrl;
    /** Token that switch_login takes; null until the server issued one. */
    public String switchKey;
    public long lastLoginAt;

    @Override
    public boolean equals(Object o) {
        // Two entries with a null userId are equal, although SQLite's unique index still allows
        // several NULL userIds.
        return o instanceof AccountDbEntity && Objects.equals(userId, ((AccountDbEntity) o).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }
}
