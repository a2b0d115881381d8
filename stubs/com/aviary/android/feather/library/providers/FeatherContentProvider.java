// Stand-in for the photo-editor SDK's FeatherContentProvider: the store of hi-res sessions (the
// source image of an edit) and of their actions (what the editor did to it). Rows are kept in
// memory by the provider instance. Uris: content://<package>.featherprovider/sessions/<session>
// and content://<package>.featherprovider/actions/<session>. Queries give every column and ignore
// projection, selection and sort order.
package com.aviary.android.feather.library.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatherContentProvider extends ContentProvider {
    private static final String PATH_SESSIONS = "sessions";
    private static final String PATH_ACTIONS = "actions";

    private static final String[] SESSION_COLUMNS = {SessionsDbColumns._ID,
            SessionsDbColumns.SESSION, SessionsDbColumns.CTIME, SessionsDbColumns.FILE_NAME};
    private static final String[] ACTION_COLUMNS = {ActionsDbColumns._ID,
            ActionsDbColumns.SESSION_ID, ActionsDbColumns.CTIME, ActionsDbColumns.ACTIONS};

    /** Rows in SESSION_COLUMNS order. */
    private final List<Object[]> sessions = new ArrayList<Object[]>();
    /** Rows in ACTION_COLUMNS order; session_id is the _id of the session row. */
    private final List<Object[]> actions = new ArrayList<Object[]>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        final String path = path(uri);
        final Object[] session = findSession(sessionName(uri));
        if (PATH_SESSIONS.equals(path)) {
            final MatrixCursor cursor = new MatrixCursor(SESSION_COLUMNS);
            if (session != null) {
                cursor.addRow(session);
            }
            return cursor;
        }
        if (PATH_ACTIONS.equals(path)) {
            final MatrixCursor cursor = new MatrixCursor(ACTION_COLUMNS);
            if (session != null) {
                for (final Object[] action : actions) {
                    if (action[1].equals(session[0])) {
                        cursor.addRow(action);
                    }
                }
            }
            return cursor;
        }
        return null;
    }

    /**
     * A sessions uri adds a session (its name from the values, else from the uri), unless one of
     * that name exists; an actions uri adds an action to the uri's session, which must exist.
     * Returns null when nothing is added.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        final String path = path(uri);
        final String name = sessionName(uri);
        final long time = ctime(values);
        if (PATH_SESSIONS.equals(path)) {
            final String valueName = values != null
                    ? values.getAsString(SessionsDbColumns.SESSION) : null;
            final String session = valueName != null ? valueName : name;
            if (session == null || findSession(session) != null) {
                return null;
            }
            final String fileName = values != null
                    ? values.getAsString(SessionsDbColumns.FILE_NAME) : null;
            sessions.add(new Object[]{nextId++, session, time, fileName});
            return SessionsDbColumns.getContentUri(getContext(), session);
        }
        if (PATH_ACTIONS.equals(path)) {
            final Object[] session = findSession(name);
            if (session == null) {
                return null;
            }
            final String list = values != null
                    ? values.getAsString(ActionsDbColumns.ACTIONS) : null;
            actions.add(new Object[]{nextId++, session[0], time, list});
            return uri;
        }
        return null;
    }

    /** A sessions uri removes the session and its actions. Returns the number of rows removed. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!PATH_SESSIONS.equals(path(uri))) {
            return 0;
        }
        final Object[] session = findSession(sessionName(uri));
        if (session == null) {
            return 0;
        }
        sessions.remove(session);
        int count = 1;
        for (final Iterator<Object[]> it = actions.iterator(); it.hasNext(); ) {
            if (it.next()[1].equals(session[0])) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The values' ctime (both tables name it so), else now. */
    private static long ctime(ContentValues values) {
        final Long ctime = values != null ? values.getAsLong(SessionsDbColumns.CTIME) : null;
        return ctime != null ? ctime : System.currentTimeMillis();
    }

    private Object[] findSession(String name) {
        for (final Object[] session : sessions) {
            if (session[1].equals(name)) {
                return session;
            }
        }
        return null;
    }

    private static String path(Uri uri) {
        final List<String> segments = uri.getPathSegments();
        return segments.size() == 2 ? segments.get(0) : null;
    }

    private static String sessionName(Uri uri) {
        final List<String> segments = uri.getPathSegments();
        return segments.size() == 2 ? segments.get(1) : null;
    }

    private static Uri contentUri(Context context, String path, String session) {
        return new Uri.Builder().scheme("content")
                .authority(context.getPackageName() + ".featherprovider")
                .appendPath(path).appendPath(session).build();
    }

    public static final class SessionsDbColumns {
        public static final String _ID = "_id";
        public static final String SESSION = "session";
        public static final String CTIME = "ctime";
        public static final String FILE_NAME = "file_name";

        private SessionsDbColumns() {
        }

        /** content://<package>.featherprovider/sessions/<session> */
        public static Uri getContentUri(Context context, String session) {
            return contentUri(context, PATH_SESSIONS, session);
        }

        public static final class Session {
            public long id;
            public String session;
            public long ctime;
            public String file_name;

            /** The session in the cursor's first row, null when the cursor has no row. */
            public static Session Create(Cursor cursor) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }
                final Session result = new Session();
                result.id = cursor.getLong(cursor.getColumnIndexOrThrow(_ID));
                result.session = cursor.getString(cursor.getColumnIndexOrThrow(SESSION));
                result.ctime = cursor.getLong(cursor.getColumnIndexOrThrow(CTIME));
                result.file_name = cursor.getString(cursor.getColumnIndexOrThrow(FILE_NAME));
                return result;
            }
        }
    }

    public static final class ActionsDbColumns {
        public static final String _ID = "_id";
        public static final String SESSION_ID = "session_id";
        public static final String CTIME = "ctime";
        public static final String ACTIONS = "actions";

        private ActionsDbColumns() {
        }

        /** content://<package>.featherprovider/actions/<session> */
        public static Uri getContentUri(Context context, String session) {
            return contentUri(context, PATH_ACTIONS, session);
        }

        public static final class Action {
            public long id;
            public long session_id;
            public long ctime;
            private String actions;

            public String getActions() {
                return actions;
            }

            /** The action in the cursor's current row, null when the cursor is on no row. */
            public static Action Create(Cursor cursor) {
                if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
                    return null;
                }
                final Action result = new Action();
                result.id = cursor.getLong(cursor.getColumnIndexOrThrow(_ID));
                result.session_id = cursor.getLong(cursor.getColumnIndexOrThrow(SESSION_ID));
                result.ctime = cursor.getLong(cursor.getColumnIndexOrThrow(CTIME));
                result.actions = cursor.getString(cursor.getColumnIndexOrThrow(ACTIONS));
                return result;
            }
        }
    }
}
