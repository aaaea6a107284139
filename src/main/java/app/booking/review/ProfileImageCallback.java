/*
 * Turns a file-download result into a stream result. On success it opens the file as an
 * InputStream. If the download failed or the file cannot be opened, it passes an error instead.
 * The missing-file error comes from the caller, so both failure cases can report the same
 * exception.
 */
package app.booking.review;

import com.parse.GetDataStreamCallback;
import com.parse.GetFileCallback;
import com.parse.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

final class ProfileImageCallback implements GetFileCallback {

    final ParseException noFileError;
    final GetDataStreamCallback callback;

    ProfileImageCallback(ParseException noFileError, GetDataStreamCallback callback) {
        this.noFileError = noFileError;
        this.callback = callback;
    }

    @Override
    public void done(File file, ParseException e) {
        InputStream in = null;
        if (null == e) {
            try {
                in = new FileInputStream(file);
            } catch (FileNotFoundException fileNotFoundException) {
                // If the file cannot be opened, the stream stays null and the given error replaces
                // the null one.
                e = noFileError;
            }
        }
        // The callback gets either an open stream with a null error, or a null stream with an
        // error. The stream is not closed here.
        callback.done(in, e);
    }
}
