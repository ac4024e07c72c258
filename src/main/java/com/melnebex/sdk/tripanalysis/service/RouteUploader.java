package com.melnebex.sdk.tripanalysis.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melnebex.sdk.model.postgeneric.PostGeneric;
import com.melnebex.sdk.model.postgeneric.PostGenericResponse;
import com.melnebex.sdk.tripanalysis.MelneBexTripAnalysis;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a trip as JSON to the analysis server named by the manifest meta-data
 * com.melnebex.sdk.SERVER_URL. On success it broadcasts com.melnebex.sdk.TRIP_ANALYSED with the
 * trip and the server's PostGenericResponse; on failure the trip is kept as a trip_* file in
 * getFilesDir(), which PostRequestService sends again through uploadFile. The upload is
 * synchronous: its callers (RecorderManager's worker through finishTrip, PostRequestService's
 * task) already run off the main thread.
 */
class RouteUploader {

    private final Context context;

    RouteUploader(Context context) {
        this.context = context;
    }

    /**
     * @param keptFile name of the trip_* file this trip was read from, deleted once the upload
     *                 succeeds; null for a new trip, which is kept in such a file if it fails
     */
    void uploadRoute(PostGeneric postGeneric, String keptFile) {
        // Serialised before the try, so the same JSON can be kept if any step fails.
        Gson gson = new Gson();
        String json = gson.toJson(postGeneric);
        try {
            // A missing SERVER_URL string makes new URL throw MalformedURLException, an
            // IOException, so the trip is kept rather than sent.
            String serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.melnebex.sdk.SERVER_URL");
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and closed before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            PostGenericResponse response;
            // getInputStream throws IOException for an HTTP error status, so a refused upload
            // counts as a failure: nothing is broadcast, and a new trip is kept.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                response = gson.fromJson(reader, PostGenericResponse.class);
            }

            Intent intent = new Intent("com.melnebex.sdk.TRIP_ANALYSED");
            intent.putExtra(MelneBexTripAnalysis.POST_REQUEST_DATA_EXTRA, postGeneric);
            intent.putExtra(MelneBexTripAnalysis.POST_REQUEST_RESPONSE_EXTRA, response);
            context.sendBroadcast(intent);

            // Deleted only after the broadcast. A failure anywhere before it leaves the file for
            // the next resend.
            if (keptFile != null) {
                context.deleteFile(keptFile);
            }
        } catch (IOException | PackageManager.NameNotFoundException | JsonParseException e) {
            // A resend that fails already has its file and keeps it, so no second copy is written.
            if (keptFile == null) {
                keep(json);
            }
        }
    }

    /**
     * Sends again a trip kept in getFilesDir() under that name.
     */
    void uploadFile(String fileName) {
        PostGeneric postGeneric;
        try (Reader reader = new InputStreamReader(context.openFileInput(fileName), StandardCharsets.UTF_8)) {
            postGeneric = new Gson().fromJson(reader, PostGeneric.class);
        } catch (IOException e) {
            // Unreadable now: the file stays for the next run.
            return;
        }
        uploadRoute(postGeneric, fileName);
    }

    private void keep(String json) {
        // createTempFile gives a new, unique trip_*.json name, so kept trips never overwrite one
        // another.
        try (OutputStream out = new FileOutputStream(File.createTempFile("trip_", ".json", context.getFilesDir()))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Nowhere to keep it: the trip is lost.
        }
    }
}
