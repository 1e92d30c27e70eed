/*
 * Loads the bundled kit catalogue into the Kits table and keeps the user's chosen kit and owned
 * SKUs in the "UserKits" preferences. Each getter reads preferences once and then returns its
 * in-memory field. Each setter updates that field and commits at once, so a later get sees the new
 * value. loadKitsDatabase reads the accents.json asset on an I/O thread, parses it, upserts each
 * entry through saveKits, then posts KitsDatabaseCreationComplete on the main thread.
 */
package com.selvavel.selvavel.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvavel.selvavel.App;
import com.selvavel.selvavel.Constants.EventBusEvents;
import com.selvavel.selvavel.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KitsManager {
    /**
     * toString returns each constant's display label, but fetchAudio switches on the constant and
     * builds its own folder names. Editing a label therefore moves no audio path: VowelSentences
     * shows "VOWELS" while its folder is "VOWEL SENTENCES".
     */
    public enum KitElements {
        FreeSpeech("FREE SPEECH - DEFAULT"),
        FoundationsHesitation("FOUNDATIONS - HESITATION"),
        FoundationsNumbers("FOUNDATIONS - NUMBERS"),
        VowelSentences("VOWELS"),
        WordList("VOWELS - WORD LIST"),
        ConsonantSentences("MAJOR PLAYERS"),
        PracticeText("ARTHUR THE RAT - DEFAULT");

        private String name;
        KitElements(String name)
        {
            this.name = name;
        }
        public String toString(){
            return name;
        }
    }

    /**
     * The setters reuse the single editor made in the constructor and commit after each put, so
     * every write is synchronous.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private String chosenKit;
    private Set<String> userKitsSkus;

    public KitsManager(Context context) {
        preferences = context.getSharedPreferences("UserKits", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The first call reads "ChosenKit", which is an empty string when it was never set; later
     * calls return the cached field.
     */
    public String getChosenKit() {
        if (chosenKit == null) {
            chosenKit = preferences.getString("ChosenKit", "");
        }

        return chosenKit;
    }

    /**
     * The set is stored as a JSON array string; when nothing is saved, the default "[]" parses to
     * an empty HashSet. The cached instance is returned, so adding to it changes later results but
     * is not persisted until setUserKitsSkus runs.
     */
    public Set<String> getUserKitsSkus() {
        if (userKitsSkus == null) {
            String json = preferences.getString("UserKitsSKUs", "[]");

            Gson gson = new Gson();
            userKitsSkus = gson.fromJson(json, new TypeToken<HashSet<String>>(){}.getType());
        }

        return userKitsSkus;
    }

    public void setUserKitsSkus(Set<String> userKitsSkus) {
        this.userKitsSkus = userKitsSkus;

        Gson gson = new Gson();
        String json = gson.toJson(userKitsSkus);

        editor.putString("UserKitsSKUs", json);
        editor.commit();
    }

    /**
     * The event is posted only after commit returns, so handlers that call getChosenKit or read
     * the preferences already see the new kit.
     */
    public void setChosenKit(String chosenKit) {
        this.chosenKit = chosenKit;

        editor.putString("ChosenKit", chosenKit);
        editor.commit();

        // notify app about new kit chosen
        EventBus.getDefault().post(EventBusEvents.NewKitChosen);
    }

    /**
     * Read and parse errors reach an error consumer that does nothing.
     * KitsDatabaseCreationComplete is therefore posted only when saveKits has gone over the whole
     * array without a JSONException.
     */
    public void loadKitsDatabase() {
        final String fileName = "accents.json";

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    InputStream is = App.getAppContext().getResources().getAssets().open(fileName);

                    int size = is.available();
                    byte[] buffer = new byte[size];

                    is.read(buffer);

                    String json = new String(buffer, "UTF-8");

                    is.close();

                    emitter.onNext(json);
                }
                catch (IOException ex) {
                    emitter.onError(ex);
                    ex.printStackTrace();
                }

                emitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .concatMap(new Function<String, Observable<JSONArray>>() {
            @Override
            public Observable<JSONArray> apply(final String json) throws Exception {
                return Observable.create(new ObservableOnSubscribe<JSONArray>() {

                    @Override
                    public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {
                        try {
                            JSONArray accentsJson = new JSONArray(json);
                            saveKits(KitsManager.this, accentsJson);
                            emitter.onNext(accentsJson);
                        }
                        catch (JSONException ex) {
                            emitter.onError(ex);
                        }

                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io());
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<JSONArray>() {
            @Override
            public void accept(JSONArray array) throws Exception {
                EventBus.getDefault().post(EventBusEvents.KitsDatabaseCreationComplete);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Upserts each catalogue entry into Kits keyed by storeId: a known storeId is updated in
     * place, otherwise a row is inserted, so reloading does not duplicate kits. Each entry must be
     * an object with all ten string keys. A missing key throws, stops the loop and leaves the
     * earlier rows written. Every row is saved with free set to 1.
     */
    static void saveKits(KitsManager kitsManager, final JSONArray accentsJson) throws JSONException {
        for (int i = 0; i < accentsJson.length(); i++) {
            final JSONObject accentObj = (JSONObject) accentsJson.get(i);

            final String storeId = accentObj.getString("storeId");
            final String year = accentObj.getString("year");
            final String quote = accentObj.getString("quote");
            final String about = accentObj.getString("about");
            final String description = accentObj.getString("description");
            final String continent = accentObj.getString("continent");
            final String country = accentObj.getString("country");
            final String area = accentObj.getString("area");
            final String folder = accentObj.getString("folder");
            final String resource = accentObj.getString("resource");

            // The existence check and the write happen under one lock on AppUtils.class. An entry
            // is skipped without error when the database is null or closed.
            synchronized (AppUtils.class) {
                if (App.databaseHelper.getDatabase() != null && App.databaseHelper.getDatabase().isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put("free", 1);
                    values.put("storeId", storeId);
                    values.put("year", year);
                    values.put("quote", quote);
                    values.put("about", about);
                    values.put("description", description);
                    values.put("continent", continent);
                    values.put("country", country);
                    values.put("area", area);
                    values.put("folder", folder);
                    values.put("resource", resource);

                    if (AppUtils.kitExists(storeId)) {
                        App.databaseHelper.getDatabase().update(
                                "Kits",
                                values,
                                "storeId =? ",
                                new String[]{String.valueOf(storeId)});
                    }
                    else {
                        App.databaseHelper.getDatabase().insert("Kits", null, values);
                    }
                }
            }
        }
    }
}
