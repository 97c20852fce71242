/*
 * Stores the app's settings and history in an SQLite database and maps its rows to and from the
 * data classes. Callers share one helper through getInstance. Android's SQLiteOpenHelper calls
 * onCreate for a new file, or onUpgrade when the stored version is below 26, so both paths must
 * end with the same nine tables. Add and update methods copy object fields into ContentValues and
 * write rows by id or prefix, passing new ids and positions back into the object they were given.
 * Read methods walk a cursor from its first row and turn integer flags into booleans by comparing
 * them with 1.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.AlertSound;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.data.Log;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.TTSVoice;
import com.mivivan.lorlara.data.Tab;
import com.mivivan.lorlara.data.TierReward;
import com.mivivan.lorlara.data.TwitchUser;

import org.greenrobot.eventbus.EventBus;
import app.crashlytics.CrashReporter;
import events.LogEvent;

import java.util.ArrayList;
import java.util.Date;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set only by getInstance; because it is public and not final, any code can read or replace
     * it, and only the context from the first getInstance call that creates it is used.
     */
    public static DatabaseHelper instance;

    /**
     * Builds the helper on first use from the application context, so it holds no Activity;
     * version 26 is the schema that onCreate builds and that onUpgrade brings older files up to.
     * Later calls ignore their context and return the same object.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext(), "lorlara_db", null, 26);
        }
        return instance;
    }

    /**
     * Opening is lazy: the superclass only touches the file when a readable or writable database
     * is first requested. Creating a helper directly with another name or version gives a separate
     * database from the shared instance.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The superclass throws on downgrade by default; this override makes no schema change and sets
     * the version back to the old value, so opening a newer file does not fail here.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.setVersion(oldVersion);
    }

    /**
     * Steps are cumulative: each block tests oldVersion against the version before its change, so
     * a file at version 15 runs the v16, v17, v18, v19, v22, v25 and v26 blocks in that order.
     * Target versions 6 to 10, 13, 15, 20, 21, 23 and 24 have no step. The third parameter is
     * never read.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int i) {
        // Files at version 3 or below lack streamboardtoggles, so the table is created and then
        // seeded in the same block.
        if (oldVersion <= 3) {
            // Version 4
            // add streamboardtoggles table
            db.execSQL("CREATE TABLE streamboardtoggles(id INTEGER PRIMARY KEY AUTOINCREMENT, toggle INTEGER NOT NULL, title TEXT NOT NULL, enabled INTEGER NOT NULL, actiontype INTEGER NOT NULL, param1 TEXT NOT NULL, param2 TEXT NOT NULL, param3 TEXT NOT NULL, param4 TEXT NOT NULL, param5 TEXT NOT NULL );");
            // add default toggle states
            for (int x = 1; x <= 4; x++) {
                // Seeds four rows with toggle 1 to 4, empty title and params, enabled 0 and action
                // type 0; x is inserted as a quoted literal, which the INTEGER column affinity
                // stores as a number.
                db.execSQL("INSERT INTO streamboardtoggles (title, toggle, enabled, actiontype, param1, param2, param3, param4, param5) VALUES ('', '" + x + "', '0', '0', '', '', '', '', '')");
            }
        }
        if (oldVersion <= 4) {
            // Version 5
            // add twitchusers table
            db.execSQL("CREATE TABLE twitchusers(id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT NOT NULL, name TEXT NOT NULL)");
        }

        // Drops and recreates streamdeckbuttons with the current columns, discarding any buttons
        // saved before. Both statements share one try, so if DROP fails because the table is
        // missing, CREATE is skipped as well.
        if (oldVersion <= 10) {
            // Version 11
            // refresh streamdeckbuttons table
            try {
                db.execSQL("DROP TABLE streamdeckbuttons");
                db.execSQL("CREATE TABLE streamdeckbuttons(id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER NOT NULL, type INTEGER NOT NULL, title TEXT NOT NULL, enabled INTEGER NOT NULL, color INTEGER NOT NULL, actiontype INTEGER NOT NULL, param1 TEXT NOT NULL, param2 TEXT NOT NULL, param3 TEXT NOT NULL, param4 TEXT NOT NULL, param5 TEXT NOT NULL, confirmation INTEGER NOT NULL);");
            } catch (Exception e) {
                // The failure goes out as a LogEvent tagged DatabaseHelper with the version in its
                // message, and the upgrade continues with the later blocks.
                A2_2.d(e).post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error upgrading to v11: "))));
            }
        }
        // ALTER fails if browsersources already has a type column; that failure is only logged,
        // and existing rows get type 0 from the default.
        if (oldVersion <= 11) {
            // Version 12
            // add browsersources type column
            try {
                db.execSQL("ALTER TABLE browsersources ADD COLUMN type INTEGER DEFAULT 0");
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error upgrading to v12: "))));
            }
        }
        // The five ALTERs share one try: if one fails, the columns before it stay added and the
        // ones after it are not attempted.
        if (oldVersion <= 13) {
            // Version 14
            // add browsersources params
            try {
                db.execSQL("ALTER TABLE browsersources ADD COLUMN param1 TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE browsersources ADD COLUMN param2 TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE browsersources ADD COLUMN param3 TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE browsersources ADD COLUMN param4 TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE browsersources ADD COLUMN param5 TEXT DEFAULT ''");
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error upgrading to v14: "))));
            }

        }
        // DROP is guarded, so a missing table only logs, but CREATE is outside the try and an
        // exception from it leaves onUpgrade before the later blocks run. Tier rewards stored
        // before this step are lost.
        if (oldVersion <= 15) {
            // Version 16
            try {
                db.execSQL("DROP TABLE tierrewards");
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error upgrading to v16: "))));
            }
            db.execSQL("CREATE TABLE tierrewards(id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT NOT NULL, tier TEXT NOT NULL,audiofile TEXT NOT NULL,audiovolume INTEGER NOT NULL)");
        }
        // Same drop-then-create pattern as the v16 block; existing log entries are discarded.
        if (oldVersion <= 16) {
            // Version 17
            // update streambuddylog table
            try {
                db.execSQL("DROP TABLE streambuddylog");
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error upgrading to v17: "))));
            }
            db.execSQL("CREATE TABLE streambuddylog(id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT NOT NULL, source TEXT NOT NULL,timestamp TEXT NOT NULL)");
        }
        // Recreates events with the full column set used by insertEvent, including gifted, sender,
        // quantity, currency and amount, and a text id as primary key.
        if (oldVersion <= 17) {
            // Version 18
            // update events table
            try {
                db.execSQL("DROP TABLE events");
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error upgrading to v18: "))));
            }
            db.execSQL("CREATE TABLE events(id TEXT PRIMARY KEY, timestamp INTEGER NOT NULL, source TEXT NOT NULL, type TEXT NOT NULL, message TEXT, username TEXT, gifted INTEGER DEFAULT 0, sender TEXT DEFAULT '', quantity TEXT DEFAULT '', currency TEXT DEFAULT '', amount TEXT)");
        }
        // Only a file already at version 18 gains columns here. For files that ran the v18 block,
        // gifted already exists, so the first ALTER fails and is logged and the sender ALTER is
        // never reached.
        if (oldVersion <= 18) {
            // Version 19
            // add gifted and sender columns to events
            try {
                db.execSQL("ALTER TABLE events ADD COLUMN gifted INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE events ADD COLUMN sender TEXT DEFAULT ''");
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error upgrading to v19: "))));
            }
        }

        // tts_voices is created before the events ALTER, so it exists even when that ALTER fails
        // because events already has currency, as it does after the v18 block.
        if (oldVersion <= 21) {
            // Version 22
            // add tts_voices table
            try {
                db.execSQL("CREATE TABLE tts_voices(prefix TEXT PRIMARY KEY, voiceid TEXT NOT NULL, model TEXT NOT NULL, name TEXT DEFAULT '', voicename TEXT DEFAULT '', modelname TEXT DEFAULT '', stability REAL, simboost REAL,isdefault INTEGER NOT NULL, audiovolume INTEGER )");

                // Add currency column to events
                db.execSQL("ALTER TABLE events ADD COLUMN currency TEXT DEFAULT ''");
            } catch (Exception e) {
                A2_2.d(e).post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error upgrading to v22: "))));
            }
        }

        // Sets reconnect to 1 for every browser source of type 1, which includes the 'Event list'
        // row from onCreate; this statement is not wrapped in a try.
        if (oldVersion <= 24) {
            // Version 25
            // update browser sources auto reconnect to true
            db.execSQL("UPDATE browsersources SET reconnect=1 WHERE type=1");
        }

        // Creates alertsounds without rows; updateAlertSound only changes rows that already exist
        // in it.
        if (oldVersion <= 25) {
            // Version 26
            // add alertsounds table
            db.execSQL("CREATE TABLE alertsounds(id INTEGER PRIMARY KEY AUTOINCREMENT, actiontype INTEGER NOT NULL, audiofile TEXT NOT NULL,audiovolume INTEGER NOT NULL, param1 TEXT DEFAULT '', param2 TEXT DEFAULT '', param3 TEXT DEFAULT '', param4 TEXT DEFAULT '', param5 TEXT DEFAULT '')");
        }

    }

    /**
     * Builds the version 26 schema directly without running any upgrade block, then seeds one
     * browser source and seven buttons. A schema change has to be made both here and as a new
     * onUpgrade block, with the version in getInstance raised to match.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE browsersources(id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER DEFAULT 0, enabled INTEGER NOT NULL, type INTEGER DEFAULT 0, name TEXT NOT NULL, url TEXT NOT NULL, param1 TEXT DEFAULT '', param2 TEXT DEFAULT '', param3 TEXT DEFAULT '', param4 TEXT DEFAULT '', param5 TEXT DEFAULT '', reconnect INTEGER NOT NULL);");
        db.execSQL("CREATE TABLE streamdeckbuttons(id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER NOT NULL, type INTEGER NOT NULL, title TEXT NOT NULL, enabled INTEGER NOT NULL, color INTEGER NOT NULL, actiontype INTEGER NOT NULL, param1 TEXT NOT NULL, param2 TEXT NOT NULL, param3 TEXT NOT NULL, param4 TEXT NOT NULL, param5 TEXT NOT NULL, confirmation INTEGER NOT NULL);");
        db.execSQL("CREATE TABLE streamboardtoggles(id INTEGER PRIMARY KEY AUTOINCREMENT, toggle INTEGER NOT NULL, title TEXT NOT NULL, enabled INTEGER NOT NULL, actiontype INTEGER NOT NULL, param1 TEXT NOT NULL, param2 TEXT NOT NULL, param3 TEXT NOT NULL, param4 TEXT NOT NULL, param5 TEXT NOT NULL );");
        db.execSQL("CREATE TABLE twitchusers(id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT NOT NULL, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE tierrewards(id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT NOT NULL, tier TEXT NOT NULL,audiofile TEXT NOT NULL,audiovolume INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE streambuddylog(id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT NOT NULL, source TEXT NOT NULL,timestamp TEXT NOT NULL)");
        db.execSQL("CREATE TABLE events(id TEXT PRIMARY KEY, timestamp INTEGER NOT NULL, source TEXT NOT NULL, type TEXT NOT NULL, message TEXT, username TEXT, gifted INTEGER DEFAULT 0, sender TEXT DEFAULT '', quantity TEXT DEFAULT '', currency TEXT DEFAULT '', amount TEXT)");
        db.execSQL("CREATE TABLE tts_voices(prefix TEXT PRIMARY KEY, voiceid TEXT NOT NULL, model TEXT NOT NULL, name TEXT DEFAULT '', voicename TEXT DEFAULT '', modelname TEXT DEFAULT '', stability REAL, simboost REAL,isdefault INTEGER NOT NULL, audiovolume INTEGER )");
        db.execSQL("CREATE TABLE alertsounds(id INTEGER PRIMARY KEY AUTOINCREMENT, actiontype INTEGER NOT NULL, audiofile TEXT NOT NULL,audiovolume INTEGER NOT NULL, param1 TEXT DEFAULT '', param2 TEXT DEFAULT '', param3 TEXT DEFAULT '', param4 TEXT DEFAULT '', param5 TEXT DEFAULT '')");
        // The default source is enabled, type 1, at position 1, with an empty URL and reconnect 0;
        // hasOtherBrowserSourceOfType sees it as the existing type 1 source.
        db.execSQL("INSERT INTO browsersources(position, enabled, type, name, url , reconnect) VALUES ( 1, 1, 1, 'Event list', '', 0 )");

        // Positions 1 to 7 set the first order returned by getNortedorButtons, so the next
        // addNortedorButton call places its button at 8. The arguments are position, type, title,
        // color, action type, param1 and confirmation.
        insertDefaultButton(db, 1, 0, "Start stream", -13074891, 600, "", 1);
        insertDefaultButton(db, 2, 0, "Stop stream", -5373952, 700, "", 1);
        insertDefaultButton(db, 3, 1, "Dark mode", -15977432, 700, "", 0);
        insertDefaultButton(db, 4, 1, "Emote only", -15444413, 200, "", 0);
        insertDefaultButton(db, 5, 1, "Followers only", -15444413, 100, "0", 0);
        insertDefaultButton(db, 6, 1, "Text to speech", -15444413, 500, "", 0);
        insertDefaultButton(db, 7, 2, "Text to speech volume", -15444413, 200, "", 0);
    }

    /**
     * Takes the database from its caller because it runs inside onCreate, where the helper's own
     * getWritableDatabase cannot be called. It builds the INSERT by joining strings, quoting only
     * title and param1; enabled is fixed at 1 and param2 to param5 are empty.
     */
    public static void insertDefaultButton(SQLiteDatabase db, int position, int type, String title, int color, int actionType, String param1, int confirmation) {
        db.execSQL("INSERT INTO streamdeckbuttons(position, type, title, enabled, color, actiontype, param1, param2, param3, param4, param5, confirmation) VALUES (" + position + ", " + type + ", '" + title + "', 1, " + color + ", " + actionType + ", '" + param1 + "', '', '', '', '', " + confirmation + ")");
    }

    /**
     * Places the new button after the current highest position and writes the generated id and
     * position back into the passed object.
     */
    public final void addNortedorButton(NortedorButton streamdeckbutton) {
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteDatabase readable = this.getReadableDatabase();

        // get available position
        Cursor postcursor = readable.rawQuery("SELECT  MAX(position) as position FROM streamdeckbuttons", null);
        int newposition = 0;
        // MAX without GROUP BY always yields one row, so this check passes whenever the query
        // runs; with positions 1 to 7 present, newposition is 7 here and becomes 8 after the
        // increment.
        if (postcursor.getCount() > 0) {
            postcursor.moveToFirst();
            newposition = postcursor.getInt(postcursor.getColumnIndex("position"));
        }
        postcursor.close();
        newposition++;

        ContentValues contentValues = new ContentValues();
        contentValues.put("position", newposition);
        contentValues.put("title", streamdeckbutton.getTitle());
        contentValues.put("enabled", streamdeckbutton.getEnabled());
        contentValues.put("type", streamdeckbutton.getType());
        contentValues.put("color", streamdeckbutton.getColor());
        contentValues.put("actiontype", streamdeckbutton.getActionType());
        contentValues.put("param1", streamdeckbutton.getParam1());
        contentValues.put("param2", streamdeckbutton.getParam2());
        contentValues.put("param3", streamdeckbutton.getParam3());
        contentValues.put("param4", streamdeckbutton.getParam4());
        contentValues.put("param5", streamdeckbutton.getParam5());
        contentValues.put("confirmation", streamdeckbutton.getConfirmation());

        // No id is supplied and the other columns have no unique constraint, so CONFLICT_IGNORE
        // only matters for the autoincrement key; the call returns -1 when no row is written, and
        // that -1 is then stored as the id.
        long id = db.insertWithOnConflict("streamdeckbuttons", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        // Setting position and id on the object lets the caller later pass the same object to
        // updateNortedorButton, which finds its row by id.
        streamdeckbutton.setPosition(newposition);
        streamdeckbutton.setId((int) id);
    }

    /**
     * Rewrites every column except id for the row whose id matches the object. Reordering is done
     * by changing position on the object before calling. If no row has that id, nothing changes
     * and nothing is reported.
     */
    public final void updateNortedorButton(NortedorButton nortedorButton) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("title", nortedorButton.getTitle());
        contentValues.put("position", nortedorButton.getPosition());
        contentValues.put("enabled", nortedorButton.getEnabled());
        contentValues.put("color", nortedorButton.getColor());
        contentValues.put("actiontype", nortedorButton.getActionType());
        contentValues.put("type", nortedorButton.getType());
        contentValues.put("param1", nortedorButton.getParam1());
        contentValues.put("param2", nortedorButton.getParam2());
        contentValues.put("param3", nortedorButton.getParam3());
        contentValues.put("param4", nortedorButton.getParam4());
        contentValues.put("param5", nortedorButton.getParam5());
        contentValues.put("confirmation", nortedorButton.getConfirmation());
        db.update("streamdeckbuttons", contentValues, "id = ?", new String[]{String.valueOf(nortedorButton.getId())});
    }

    /**
     * userid has no unique constraint, so adding the same user twice stores two rows with
     * different ids.
     */
    public final void addTwitchUser(TwitchUser twitchUser) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", twitchUser.getUserId());
        contentValues.put("name", twitchUser.getName());

        long id = db.insertWithOnConflict("twitchusers", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        // The row id from the insert, or -1 if no row was written, is cast to int and stored on
        // the object.
        twitchUser.setId((int) id);
    }

    /**
     * Uses the same MAX(position)+1 rule as addNortedorButton, but on browsersources: with only
     * the default 'Event list' at position 1, the new source gets position 2.
     */
    public final void addBrowserSource(Tab browserSource) {
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteDatabase readable = this.getReadableDatabase();

        // get available position
        Cursor postcursor = readable.rawQuery("SELECT  MAX(position) as position FROM browsersources", null);
        int newposition = 0;
        if (postcursor.getCount() > 0) {
            postcursor.moveToFirst();
            newposition = postcursor.getInt(postcursor.getColumnIndex("position"));
        }
        postcursor.close();
        newposition++;

        ContentValues contentValues = new ContentValues();
        contentValues.put("enabled", browserSource.getEnabled());
        contentValues.put("name", browserSource.getName());
        contentValues.put("url", browserSource.getURL());
        contentValues.put("type", browserSource.getType());
        contentValues.put("reconnect", browserSource.getReconnect());
        contentValues.put("position", newposition);
        contentValues.put("param1", browserSource.getParam1());
        contentValues.put("param2", browserSource.getParam2());
        contentValues.put("param3", browserSource.getParam3());
        contentValues.put("param4", browserSource.getParam4());
        contentValues.put("param5", browserSource.getParam5());

        long id = db.insertWithOnConflict("browsersources", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        browserSource.setPosition(newposition);
        browserSource.setId((int) id);
    }

    /**
     * Matches by id and writes position, flags, URL and params from the object; a source with no
     * row yet has to go through addBrowserSource first.
     */
    public final void updateBrowserSource(Tab browserSource) {
        SQLiteDatabase db = this.getWritableDatabase();

        // update function
        ContentValues contentValues = new ContentValues();
        contentValues.put("position", browserSource.getPosition());
        contentValues.put("enabled", browserSource.getEnabled());
        contentValues.put("name", browserSource.getName());
        contentValues.put("url", browserSource.getURL());
        contentValues.put("type", browserSource.getType());
        contentValues.put("reconnect", browserSource.getReconnect());
        contentValues.put("param1", browserSource.getParam1());
        contentValues.put("param2", browserSource.getParam2());
        contentValues.put("param3", browserSource.getParam3());
        contentValues.put("param4", browserSource.getParam4());
        contentValues.put("param5", browserSource.getParam5());
        db.update("browsersources", contentValues, "id = ?", new String[]{String.valueOf(browserSource.getId())});
    }

    /**
     * The user id is lower-cased before storage, so getTierRewards always returns lower-case ids;
     * getUserId must not return null, or toLowerCase throws before anything is written.
     */
    public final void addTierReward(TierReward tierReward) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", tierReward.getUserId().toLowerCase());
        contentValues.put("tier", tierReward.getTier());
        contentValues.put("audiofile", tierReward.getAudioFile());
        contentValues.put("audiovolume", tierReward.getAudioVolume());
        long id = db.insertWithOnConflict("tierrewards", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        tierReward.setId((int) id);
    }

    /**
     * Lower-cases the user id just as addTierReward does, and picks the row by the object's id.
     */
    public final void updateTierReward(TierReward tierReward) {
        SQLiteDatabase db = this.getWritableDatabase();

        // update function
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", tierReward.getUserId().toLowerCase());
        contentValues.put("tier", tierReward.getTier());
        contentValues.put("audiofile", tierReward.getAudioFile());
        contentValues.put("audiovolume", tierReward.getAudioVolume());
        db.update("tierrewards", contentValues, "id = ?", new String[]{String.valueOf(tierReward.getId())});
    }

    /**
     * Trims the table before inserting, so the events table stays close to a fixed size however
     * many events arrive.
     */
    public final void insertEvent(Event event) {
        // Keep only the newest 10000 events
        SQLiteDatabase readabledb = this.getReadableDatabase();
        // OFFSET 10000 skips the 10000 highest ROWIDs and LIMIT -1 removes the row cap, so every
        // older row is deleted. Because the trim runs before the insert, the table can hold 10001
        // rows afterwards: at 10000 rows nothing is deleted, and on the next call one row is
        // removed before one is added.
        readabledb.execSQL("DELETE FROM events WHERE ROWID IN (SELECT ROWID FROM  events  ORDER BY ROWID DESC LIMIT -1 OFFSET " + 10000 + ")");

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("id", event.getEventId());
        contentValues.put("source", event.getSource());
        contentValues.put("type", event.getEventType());
        contentValues.put("message", event.getMessage());
        contentValues.put("username", event.getUsername());
        contentValues.put("quantity", event.getQuantity());
        contentValues.put("amount", event.getAmount());
        contentValues.put("sender", event.getSender());
        contentValues.put("gifted", event.getGifted());
        contentValues.put("currency", event.getCurrency());
        // Stored as whole epoch seconds, so milliseconds are dropped; getFilteredEvents multiplies
        // by 1000 to rebuild the Date.
        contentValues.put("timestamp", event.getTimeStamp().toInstant().getEpochSecond());

        // insertOrThrow raises on a duplicate text id or a null source or type. The handler stores
        // the event's string under the key insertEvent, records the exception, and posts a
        // LogEvent; the caller is not told the insert failed.
        try {
            db.insertOrThrow("events", null, contentValues);
        } catch (Exception e) {
            CrashReporter.getInstance().setKeyValue("insertEvent", event.toString());
            CrashReporter.getInstance().recordException(e);
            EventBus.getDefault().post(new LogEvent("DatabaseHelper", "LOG", A2_2.f(e, new StringBuilder("Error adding event: "))));
        }
    }

    /**
     * prefix is the primary key, so with CONFLICT_IGNORE an existing prefix keeps its old row and
     * nothing is reported. The name column is never written and keeps its '' default. The boolean
     * isDefault is bound as 1 or 0, which getTtsVoices reads back.
     */
    public final void insertTtsVoice(TTSVoice voice) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("voiceid", voice.getVoiceId());
        contentValues.put("prefix", voice.getPrefix());
        contentValues.put("model", voice.getModel());
        contentValues.put("stability", voice.getStability());
        contentValues.put("simboost", voice.getSimilarityBoost());
        contentValues.put("audiovolume", voice.getAudioVolume());
        contentValues.put("voicename", voice.getVoiceName());
        contentValues.put("modelname", voice.getModelName());
        contentValues.put("isdefault", voice.isDefault());
        db.insertWithOnConflict("tts_voices", null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The row is found by prefix, and the prefix itself is never changed; a voice whose prefix has
     * no row is not added, so new voices go through insertTtsVoice.
     */
    public final void updateTtsVoice(TTSVoice voice) {
        SQLiteDatabase db = this.getWritableDatabase();

        // update function
        ContentValues contentValues = new ContentValues();
        contentValues.put("voiceid", voice.getVoiceId());
        contentValues.put("model", voice.getModel());
        contentValues.put("stability", voice.getStability());
        contentValues.put("simboost", voice.getSimilarityBoost());
        contentValues.put("audiovolume", voice.getAudioVolume());
        contentValues.put("voicename", voice.getVoiceName());
        contentValues.put("modelname", voice.getModelName());
        contentValues.put("isdefault", voice.isDefault());
        db.update("tts_voices", contentValues, "prefix = ?", new String[]{String.valueOf(voice.getPrefix())});
    }

    /**
     * id is written back onto itself and actiontype takes the value of getEventId; the row is
     * matched on the same id.
     */
    public final void updateAlertSound(AlertSound alertSound) {
        SQLiteDatabase db = this.getWritableDatabase();

        // update function
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", alertSound.getId());
        contentValues.put("actiontype", alertSound.getEventId());
        contentValues.put("audiofile", alertSound.getAudioFile());
        contentValues.put("audiovolume", alertSound.getAudioVolume());
        contentValues.put("param1", alertSound.getParam1());
        contentValues.put("param2", alertSound.getParam2());
        contentValues.put("param3", alertSound.getParam3());
        contentValues.put("param4", alertSound.getParam4());
        contentValues.put("param5", alertSound.getParam5());
        db.update("alertsounds", contentValues, "id = ?", new String[]{String.valueOf(alertSound.getId())});
    }

    /**
     * Returns every stored voice in the order the query yields, since no ORDER BY is given;
     * isdefault is true only when the stored value is exactly 1.
     */
    public final ArrayList getTtsVoices() {
        ArrayList voices = new ArrayList<Object>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM tts_voices", null);

        if (cursor.moveToFirst()) {
            do {
                TTSVoice tempvoice = new TTSVoice();
                tempvoice.setVoiceId(cursor.getString(cursor.getColumnIndex("voiceid")));
                tempvoice.setPrefix(cursor.getString(cursor.getColumnIndex("prefix")));
                tempvoice.setModel(cursor.getString(cursor.getColumnIndex("model")));
                tempvoice.setStability(cursor.getDouble(cursor.getColumnIndex("stability")));
                tempvoice.setSimilarityBoost(cursor.getDouble(cursor.getColumnIndex("simboost")));
                tempvoice.setAudioVolume(cursor.getInt(cursor.getColumnIndex("audiovolume")));
                tempvoice.setVoiceName(cursor.getString(cursor.getColumnIndex("voicename")));
                tempvoice.setModelName(cursor.getString(cursor.getColumnIndex("modelname")));
                int tempdefault = cursor.getInt(cursor.getColumnIndex("isdefault"));
                boolean isDefault = false;
                if (tempdefault == 1) isDefault = true;
                tempvoice.setDefault(isDefault);

                voices.add(tempvoice);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return voices;
    }

    /**
     * Each true flag adds one condition, and conditions are joined with OR, so events of any
     * selected kind are returned. For example, tierredeem and poll alone give " WHERE type =
     * "tier_redeem" OR type = "poll"".
     */
    public final ArrayList getFilteredEvents(boolean tierredeem, boolean channelpointredemption, boolean poll, boolean hypetrain, boolean kickSub, boolean youtubeMembership, boolean youtubeSuperChat) {
        ArrayList events = new ArrayList<Object>();
        String addedquery = "";

        if (tierredeem) {
            // The first flag can start the clause without a test because addedquery is still empty
            // at this point.
            addedquery += " WHERE " + "type = \"tier_redeem\"";
        }
        if (channelpointredemption) {
            // Later flags start the clause if it is still empty, or else add OR before their own
            // condition.
            if (addedquery.isEmpty()) {
                addedquery += " WHERE ";
            } else {
                addedquery += " OR ";
            }
            addedquery += "type = \"channel_point_redemption\"";
        }
        if (poll) {
            if (addedquery.isEmpty()) {
                addedquery += " WHERE ";
            } else {
                addedquery += " OR ";
            }
            addedquery += "type = \"poll\"";
        }
        if (hypetrain) {
            if (addedquery.isEmpty()) {
                addedquery += " WHERE ";
            } else {
                addedquery += " OR ";
            }
            addedquery += "type = \"hype_train\"";
        }
        if (kickSub) {
            if (addedquery.isEmpty()) {
                addedquery += " WHERE ";
            } else {
                addedquery += " OR ";
            }
            // The parentheses keep the AND inside this branch, so the Kick subscriber condition
            // does not bind to the conditions joined before it.
            addedquery += "(source = \"kick\" AND ";
            addedquery += "type = \"subscriber\" )";
        }
        if (youtubeMembership) {
            if (addedquery.isEmpty()) {
                addedquery += " WHERE ";
            } else {
                addedquery += " OR ";
            }
            addedquery += "(source = \"youtube\" AND (";
            addedquery += "type = \"membership\" OR ";
            addedquery += "type = \"membership_gift\" ))";
        }
        if (youtubeSuperChat) {
            // Same choice between WHERE and OR as the other branches, with the test written the
            // other way round.
            if (!addedquery.isEmpty()) {
                addedquery += " OR ";
            } else {
                addedquery += " WHERE ";
            }
            addedquery += "(source = \"youtube\" AND (";
            addedquery += "type = \"superchat\" OR ";
            addedquery += "type = \"superchat_sticker\" ))";
        }

        // With every flag false, a condition that never holds is used, so the result is an empty
        // list rather than all events.
        if (addedquery.isEmpty()) {
            addedquery = " WHERE 1 = 0 ";
        }

        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by timestamp so the newest events come first.
        Cursor cursor = db.rawQuery("SELECT  * FROM events" + addedquery + " ORDER BY timestamp DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Event tmpevent = new Event();

                tmpevent.setEventId(cursor.getString(cursor.getColumnIndex("id")));
                tmpevent.setSource(cursor.getString(cursor.getColumnIndex("source")));
                tmpevent.setEventType(cursor.getString(cursor.getColumnIndex("type")));
                tmpevent.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                tmpevent.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                tmpevent.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                tmpevent.setAmount(cursor.getString(cursor.getColumnIndex("amount")));
                tmpevent.setSender(cursor.getString(cursor.getColumnIndex("sender")));
                boolean gifted = false;
                // gifted is true only for a stored 1; rows carrying the default 0 map to false.
                if (cursor.getInt(cursor.getColumnIndex("gifted")) == 1) gifted = true;
                tmpevent.setGifted(gifted);
                tmpevent.setCurrency(cursor.getString(cursor.getColumnIndex("currency")));

                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                // Turns the stored seconds back into milliseconds for Date; the milliseconds
                // dropped in insertEvent stay at zero.
                Date newDate = new Date(timestamp * 1000L);
                tmpevent.setTimeStamp(newDate);

                events.add(tmpevent);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return events;
    }

    /**
     * Returns true as soon as at least one row has this id; the id is bound as a parameter, not
     * joined into the SQL.
     */
    public final boolean hasEvent(String id) {
        String selectQuery = "SELECT  * FROM events WHERE id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        boolean hasitem = cursor.moveToFirst();
        cursor.close();
        return hasitem;
    }

    public final ArrayList getTierRewards() {
        ArrayList tierRewards = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by the lower-cased user id that addTierReward and updateTierReward store.
        Cursor cursor = db.rawQuery("SELECT  * FROM tierrewards ORDER BY userid ASC", null);

        if (cursor.moveToFirst()) {
            do {
                TierReward tempTierReward = new TierReward();
                tempTierReward.setId(cursor.getInt(cursor.getColumnIndex("id")));
                tempTierReward.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
                tempTierReward.setTier(cursor.getString(cursor.getColumnIndex("tier")));
                tempTierReward.setAudioFile(cursor.getString(cursor.getColumnIndex("audiofile")));
                tempTierReward.setAudioVolume(cursor.getInt(cursor.getColumnIndex("audiovolume")));
                tierRewards.add(tempTierReward);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return tierRewards;
    }

    /**
     * True when a tier_redeem event exists whose username equals userid and whose quantity equals
     * tier; both are bound as parameters and compared exactly as stored.
     */
    public final boolean hasTierRedemption(String userid, String tier) {
        String selectQuery = "SELECT  * FROM events WHERE type=\"tier_redeem\" AND username=? AND quantity=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userid), String.valueOf(tier)});
        boolean hastier = cursor.moveToFirst();
        cursor.close();
        return hastier;
    }

    public final ArrayList getNortedorButtons() {
        ArrayList nortedorButtons = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by position, with id breaking ties, so buttons that share a position keep the
        // order in which they were inserted.
        Cursor cursor = db.rawQuery("SELECT  * FROM streamdeckbuttons ORDER BY position ASC, id ASC", null);

        if (cursor.moveToFirst()) {
            do {
                NortedorButton tempSrc = new NortedorButton();
                tempSrc.setId(cursor.getInt(cursor.getColumnIndex("id")));
                tempSrc.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                tempSrc.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                boolean istrue = false;
                // enabled and confirmation both map to true only for a stored 1.
                if (cursor.getInt(cursor.getColumnIndex("enabled")) == 1) istrue = true;
                tempSrc.setEnabled(istrue);
                tempSrc.setColor(cursor.getInt(cursor.getColumnIndex("color")));
                tempSrc.setActionType(cursor.getInt(cursor.getColumnIndex("actiontype")));
                // The type is read as a string here, although the column is INTEGER and
                // addNortedorButton stores getType().
                tempSrc.setType(cursor.getString(cursor.getColumnIndex("type")));
                tempSrc.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
                tempSrc.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
                tempSrc.setParam3(cursor.getString(cursor.getColumnIndex("param3")));
                tempSrc.setParam4(cursor.getString(cursor.getColumnIndex("param4")));
                tempSrc.setParam5(cursor.getString(cursor.getColumnIndex("param5")));
                istrue = false;
                if (cursor.getInt(cursor.getColumnIndex("confirmation")) == 1) istrue = true;
                tempSrc.setConfirmation(istrue);
                nortedorButtons.add(tempSrc);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return nortedorButtons;
    }

    /**
     * Returns every browser source in display order, disabled ones included, using the same
     * position-then-id sort as the buttons.
     */
    public final ArrayList getBrowserSources() {
        ArrayList browserSources = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM browsersources ORDER BY position ASC, id ASC", null);

        if (cursor.moveToFirst()) {
            do {
                Tab tempSrc = new Tab();
                tempSrc.setId(cursor.getInt(cursor.getColumnIndex("id")));
                tempSrc.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                tempSrc.setName(cursor.getString(cursor.getColumnIndex("name")));
                tempSrc.setURL(cursor.getString(cursor.getColumnIndex("url")));
                tempSrc.setType(cursor.getInt(cursor.getColumnIndex("type")));
                boolean istrue = false;
                if (cursor.getInt(cursor.getColumnIndex("enabled")) == 1) istrue = true;
                tempSrc.setEnabled(istrue);
                istrue = false;
                if (cursor.getInt(cursor.getColumnIndex("reconnect")) == 1) istrue = true;
                tempSrc.setReconnect(istrue);
                tempSrc.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
                tempSrc.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
                tempSrc.setParam3(cursor.getString(cursor.getColumnIndex("param3")));
                tempSrc.setParam4(cursor.getString(cursor.getColumnIndex("param4")));
                tempSrc.setParam5(cursor.getString(cursor.getColumnIndex("param5")));
                browserSources.add(tempSrc);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return browserSources;
    }

    /**
     * Same mapping as getBrowserSources, but the WHERE keeps only rows with enabled = 1, so every
     * returned source has enabled true.
     */
    public final ArrayList getEnabledBrowserSources() {
        ArrayList browserSources = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM browsersources WHERE enabled = 1 ORDER BY position ASC, id ASC", null);

        if (cursor.moveToFirst()) {
            do {
                Tab tempSrc = new Tab();
                tempSrc.setId(cursor.getInt(cursor.getColumnIndex("id")));
                tempSrc.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                tempSrc.setName(cursor.getString(cursor.getColumnIndex("name")));
                tempSrc.setURL(cursor.getString(cursor.getColumnIndex("url")));
                tempSrc.setType(cursor.getInt(cursor.getColumnIndex("type")));
                boolean istrue = false;
                if (cursor.getInt(cursor.getColumnIndex("enabled")) == 1) istrue = true;
                tempSrc.setEnabled(istrue);
                istrue = false;
                if (cursor.getInt(cursor.getColumnIndex("reconnect")) == 1) istrue = true;
                tempSrc.setReconnect(istrue);
                tempSrc.setParam1(cursor.getString(cursor.getColumnIndex("param1")));
                tempSrc.setParam2(cursor.getString(cursor.getColumnIndex("param2")));
                tempSrc.setParam3(cursor.getString(cursor.getColumnIndex("param3")));
                tempSrc.setParam4(cursor.getString(cursor.getColumnIndex("param4")));
                tempSrc.setParam5(cursor.getString(cursor.getColumnIndex("param5")));
                browserSources.add(tempSrc);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return browserSources;
    }

    /**
     * True when a source of this type exists at any position other than the given one; the
     * position stands in for the caller's own row. With only the default source (type 1 at
     * position 1), (1, 1) returns false and (1, 2) returns true.
     */
    public final boolean hasOtherBrowserSourceOfType(int type, int position) {
        String selectQuery = "SELECT * FROM browsersources WHERE type=" + type + " AND position!=" + position;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean result = false;
        if (cursor.getCount() > 0) result = true;
        cursor.close();
        return result;
    }

    /**
     * Newest entries come first, sorted by id descending; timestamps are returned as the text that
     * was stored.
     */
    public final ArrayList getLogs() {
        ArrayList logs = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM streambuddylog ORDER BY id DESC", null);

        if (cursor.moveToFirst()) {
            do {
                Log tempEntry = new Log();
                tempEntry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                tempEntry.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                tempEntry.setSource(cursor.getString(cursor.getColumnIndex("source")));
                tempEntry.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                logs.add(tempEntry);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return logs;
    }
}
