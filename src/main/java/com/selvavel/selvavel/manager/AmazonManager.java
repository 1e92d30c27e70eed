package com.selvavel.selvavel.manager;

import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.service.DownloadFileService;
import com.selvavel.selvavel.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmazonManager {

    public static Observable<String> loadCoordinates(final String folder) {
        return
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                    OkHttpClient client = new OkHttpClient();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url("http://media-bucket.example/store/" + folder + "/Coordinates.txt");
                    Request request = requestBuilder.build();

                    try {
                        Response response = client.newCall(request).execute();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().source().inputStream(), "ISO-8859-1"));
                        StringBuilder total = new StringBuilder();
                        for (String line; (line = reader.readLine()) != null; ) {
                            total.append(line);
                        }
                        reader.close();

                        String data = "";
                        if (response.code() == 200) {
                            data = total.toString();
                        }

                        emitter.onNext(data);
                    }
                    catch (IOException ex) {
                        emitter.onError(ex);
                    }

                    emitter.onComplete();
                }
            })
            .subscribeOn(Schedulers.computation())
            .map(new Function<String, String>() {
                @Override
                public String apply(String data) throws Exception {
                    if (!data.isEmpty()) {
                        // Strip non-ASCII, control characters and quotes before parsing the coordinates
                        data = Normalizer.normalize(data, Normalizer.Form.NFC);
                        data = data.replaceAll("[^\\p{ASCII}]", "");
                        data = data.replaceAll("[\\u0000-\\u001E]", "");
                        data = data.replaceAll("\"", " ");

                        String x_prev_string = "([+-]?\\d*\\.\\d+)(?![-+0-9\\.])";
                        String x_text_string = "((?:[a-z][a-z0-9_]*))";
                        String y_prev_string = "([+-]?\\d*\\.\\d+)(?![-+0-9\\.])";
                        String y_text_string = "([a-z])";

                        Pattern p = Pattern.compile(".*?" + x_prev_string + ".*?" + x_text_string + ".*?" + y_prev_string + ".*?" + y_text_string, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                        Matcher m = p.matcher(data);

                        String result = "";
                        if (m.find()) {
                            String xs_pref = m.group(1);
                            String x_text = m.group(2);
                            String ys_pref = m.group(3);
                            String y_text = m.group(4);

                            StringBuilder resultBuilder = new StringBuilder();
                            if (x_text.equals("S")) {
                                resultBuilder.append("-" + xs_pref);
                            }
                            else {
                                resultBuilder.append(xs_pref);
                            }

                            resultBuilder.append(",");
                            if (y_text.equals("W")) {
                                resultBuilder.append("-" + ys_pref);
                            }
                            else {
                                resultBuilder.append(ys_pref);
                            }

                            result = resultBuilder.toString();
                        }

                        data = result;
                    }

                    return data;
                }
            });
    }

    public static String fetchAudio(String kitPrefix, KitsManager.KitElements kitElements, String elementID) {
        StringBuilder audioLink = new StringBuilder();
        audioLink.append(kitPrefix);
        audioLink.append("/");

        switch (kitElements) {
            case FreeSpeech:
                audioLink.append("FREE SPEECH");
                audioLink.append("/");
                audioLink.append("DEFAULT.mp3");
                break;
            case FoundationsHesitation:
                audioLink.append("FOUNDATIONS");
                audioLink.append("/");
                audioLink.append("HESITATION");
                audioLink.append(".mp3");
                break;
            case FoundationsNumbers:
                audioLink.append("FOUNDATIONS");
                audioLink.append("/");
                audioLink.append("NUMBERS");
                audioLink.append(".mp3");
                break;
            case VowelSentences:
                audioLink.append("VOWEL SENTENCES");
                audioLink.append("/");
                audioLink.append(elementID);
                audioLink.append(".mp3");
                break;
            case WordList:
                audioLink.append("WORD LIST");
                audioLink.append("/");
                audioLink.append("DEFAULT.mp3");
                break;
            case ConsonantSentences:
                audioLink.append("MAJOR PLAYERS");
                audioLink.append("/");
                audioLink.append(elementID);
                audioLink.append(".mp3");
                break;
            case PracticeText:
                audioLink.append("ARTHUR THE RAT");
                audioLink.append("/");
                audioLink.append("DEFAULT.mp3");
        }

        String uri = audioLink.toString().replaceAll(" ", "_");
        File audioCachePath = AppUtils.getCacheFolder("kits");
        String cachePath = new File(audioCachePath.getPath() + "/" + uri).getPath();

        String externalAudio = "http://media-bucket.example/store/" + audioLink.toString().replaceAll(" ", "%20");

        Log.i("Audio_test", "audioPath: " + cachePath);
        Log.i("Audio_test", "audioUrl: " + externalAudio);

        boolean cached = true;

        File cachedFile = new File(cachePath);
        if (cachedFile.exists()) {
            // check if exists in audio database
            String selection = "audioPath =?  AND status =? ";
            String[] selectionArgs = new String[]{String.valueOf(cachePath), String.valueOf(1)};

            Cursor cursor = App.databaseHelper.getDatabase().query(
                            "AccentAudioCache",
                            null,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            null);

            if (cursor == null || !cursor.moveToFirst()) {
                // check if exists in audio database failed
                cached = false;
            }
            cursor.close();
        }
        else {
            cached = false;
        }

        if (cached) {
            return cachePath;
        }
        else {
            File refreshedFile = new File(cachePath);
            if (refreshedFile.exists()) {
                AppUtils.deleteFile(cachePath);
            }

            // create directory
            String directoryPath = cachePath.substring(0, cachePath.lastIndexOf("/"));
            File directory = new File(directoryPath);
            directory.mkdirs();

            String fileName = cachePath.substring(cachePath.lastIndexOf("/") + 1);
            File file = new File(directory, fileName);

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }

            Intent intent = new Intent(App.getAppContext(), DownloadFileService.class);
            intent.putExtra("filePath", cachePath);
            intent.putExtra("fileUrl", externalAudio);
            App.getAppContext().startService(intent);

            return externalAudio;
        }
    }
}
