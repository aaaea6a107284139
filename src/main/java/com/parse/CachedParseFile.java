/*
 * A Parse file that remembers its downloaded local File and can travel in a Parcel.
 * getFileInBackground returns the remembered file at once and otherwise downloads through
 * ParseFile and stores the result. writeToParcel and CREATOR write and read name, MIME type, URL
 * and file in the same order, so a parcelled copy keeps the cache.
 */
package com.parse;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import bolts.Task;

import java.io.File;

/**
 * A {@link ParseFile} that can be written to a {@link Parcel} and keeps the downloaded file.
 */
public final class CachedParseFile extends ParseFile implements Parcelable {

    /**
     * Null until a download succeeds or a parcel supplies it; once set, no further download is
     * made.
     */
    private File file;

    /**
     * Initializes a {@code CachedParseFile} with an already known URL.
     */
    public CachedParseFile(@NonNull String url) {
        // The URL doubles as the name, so the file is identified by its address alone.
        this(new ParseFile(new ParseFile.State.Builder().name(url).url(url).build()));
    }

    private CachedParseFile(@NonNull ParseFile file) {
        this(file.getState(), null);
    }

    @Override
    public Task<File> getFileInBackground(ProgressCallback progressCallback) {
        if (file != null) {
            return Task.forResult(file);
        }

        // onSuccessTask runs only on success, so a failed download leaves file null and the next
        // call tries again.
        return super.getFileInBackground(progressCallback).onSuccessTask(task -> {
            file = task.getResult();
            return task;
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        State state = getState();
        dest.writeString(state.name());
        dest.writeString(state.mimeType());
        dest.writeString(state.url());
        // Written last and read last in CREATOR; the four fields must keep the same order on both
        // sides.
        dest.writeSerializable(file);
    }

    public static final Parcelable.Creator<CachedParseFile> CREATOR =
            new Parcelable.Creator<CachedParseFile>() {
                @Override
                public CachedParseFile createFromParcel(Parcel source) {
                    return new CachedParseFile(new State.Builder()
                            .name(source.readString())
                            .mimeType(source.readString())
                            .url(source.readString())
                            .build(),
                            (File)source.readSerializable());
                }

                @Override
                public CachedParseFile[] newArray(int size) {
                    return new CachedParseFile[size];
                }
            };

    private CachedParseFile(ParseFile.State state, File file) {
        super(state);
        this.file = file;
    }

}
