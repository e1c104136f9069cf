/*
 * A Glide fetcher that opens a thumbnail URI as an InputStream. File URIs are opened through
 * FileKt.getInputFileStream and probed by reading one byte, and other schemes are opened by the
 * ContentResolver. Any stream that cannot be produced or probed surfaces as FileNotFoundException,
 * which Glide's LocalUriFetcher reports as a failed load.
 */
package com.dorbenor.android.repository.network.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.LocalUriFetcher;
import com.dorbenor.android.core.extension.FileKt;
import com.dorbenor.android.entities.pojo.EncryptedThumbnail;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RequiresApi(api = Build.VERSION_CODES.M)
public class LocalEncryptedUriFetcher extends LocalUriFetcher<InputStream> {

    public final Context context;

    public LocalEncryptedUriFetcher(@NonNull Context context, EncryptedThumbnail thumbnailUri) {
        // The Uri constructor wraps the URI string in an EncryptedThumbnail, and this line parses
        // it back through getLocalPath, so both constructors end here.
        super(context.getContentResolver(), Uri.parse(thumbnailUri.getLocalPath()));
        this.context = context;
    }

    public LocalEncryptedUriFetcher(@NonNull Context context, Uri thumbnailUri) {
        this(context, new EncryptedThumbnail(thumbnailUri.toString()));
    }

    @Override
    public InputStream loadResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        InputStream result = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            result = FileKt.getInputFileStream(context, uri);
            // A plain file (a camera page) fails to decrypt at its first byte: the load then goes on to Glide's own
            // Uri loader, which reads it as it is.
            if (result != null) {
                result = new java.io.BufferedInputStream(result);
                // mark(1) followed by a single read lets reset() rewind, so the caller still gets
                // the stream from its first byte. An empty stream reads -1 without error and is
                // passed through unchanged.
                result.mark(1);
                try {
                    result.read();
                    result.reset();
                } catch (IOException e) {
                    try {
                        // The stream is closed here because Glide never receives it and cannot
                        // close it itself.
                        result.close();
                    } catch (IOException ignored) {
                    }
                    throw new FileNotFoundException("Not an encrypted file: " + uri);
                }
            }
        } else {
            result = contentResolver.openInputStream(uri);
        }

        if (result == null) {
            // Covers a null from FileKt.getInputFileStream as well as a null from openInputStream.
            throw new FileNotFoundException("InputStream is null for " + uri);
        }

        return result;
    }

    @Override
    public void close(InputStream data) throws IOException {
        // Glide calls this once it has finished with the stream returned by loadResource.
        data.close();
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
