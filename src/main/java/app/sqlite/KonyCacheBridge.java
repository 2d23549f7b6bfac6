/*
 * Exposes database operations to a script runtime by mapping an incoming method name to one of
 * several handlers and passing the raw argument array through. Open requests create or reuse a
 * KonySqlBridge, stored in the static handleTable under a numeric key that is returned to the
 * caller. Later transaction, read-transaction and release calls pass that key back as their first
 * argument to find the same bridge, so an open must come before them. executeSql works at a finer
 * grain: it finds a DbSession in KonySqlBridge.sessions and either runs the statement at once or
 * queues it, depending on whether the session is synchronous. Missing or nil arguments make most
 * handlers log and throw a LuaError with code 201, while getRow returns null instead.
 */
package app.sqlite;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.api.db.IKonySQLException;
import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Script-facing library whose execute method is the single entry point; every other public method
 * is a handler it dispatches to, and the static table is shared by all instances.
 */
public class KonyCacheBridge extends JSLibrary {
    /**
     * Maps the double form of a String hashCode, built by buildHandleKey, to its bridge; entries
     * persist across calls and instances until clearHandles empties the table.
     */
    public static Hashtable<Double, KonySqlBridge> handleTable;
    private static final String namespaceValue;
    private static final String callbackPrefix;
    private static final String errorPrefix;
    private static final String eventPrefix;
    private static final String tableKeyPrefix;
    private static final String dataKeyPrefix;
    private static final String stateKeyPrefix;
    private static final String lookupKeyPrefix;

    static {
        // Each constant is built once at class initialisation by passing computed character codes
        // to StringDecoder, so its text is not visible in the source.
        namespaceValue = StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c680), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e6));

        callbackPrefix = StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c603), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a356));
        errorPrefix = StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d09), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e1));
        eventPrefix = StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6c8), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6d7), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d91));

        stateKeyPrefix = StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a336), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a32d), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a356));
        tableKeyPrefix = StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c60a), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9739), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e4));
        dataKeyPrefix = StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a375), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a363), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e3));
        lookupKeyPrefix = StringDecoder.decodeSeq("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97a1), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d94));

        // Created last in the static block, so the table exists before any instance can call a
        // handler.
        handleTable = new Hashtable<>();
    }

    /**
     * Builds its string anew through StringDecoder on every call rather than returning the cached
     * namespaceValue field.
     */
    public String getNameSpace() {
        return StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97e0), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97d6), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d96));
    }

    /**
     * Runs the reflective pre-call first, so if it throws, no database work happens. It then
     * compares the interned method name by reference (==) against each string StringDecoder
     * builds, in order. The first match picks the handler, and a name that matches none returns
     * null.
     */
    public Object[] execute(String methodName, Object[] params) {
        try {
            // A no-argument static method, found by reflection, runs before every call.
            Class<?> clazz = Class.forName(StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6c7), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3b0), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a357)));
            Method handleInvoke = clazz.getMethod(StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e4), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9790), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bf)));
            try {
                handleInvoke.invoke(null);
            } catch (InvocationTargetException ite) {
                // Unwraps the reflection wrapper so the pre-call's own exception, not
                // InvocationTargetException, reaches the catch below and leaves the method.
                throw ite.getCause();
            }
            // Stays null for the transaction, read-transaction and release branches, because those
            // handlers return nothing; the script then receives null.
            Object[] callbackResult = null;
            String name = methodName.intern();
            // Every branch logs at level 1 before it delegates; the log text has no effect on the
            // result.
            if (name == StringDecoder.decodeSeq("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a381), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e1))) {
                KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd978b), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c681), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e4)), StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9717), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c68c), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d96)));
                callbackResult = openDatabase(params);
            } else if (name == StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d7d), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a35f))) {
                KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3a7), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d5a), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e1)), StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a378), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97d4), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97b8)));
                transaction(params);
            } else if (name == StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6de), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97ce), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d97))) {
                KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d81), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9739), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97be)), StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a379), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d53), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d90)));
                readTransaction(params);
            } else if (name == StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d5e), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d90))) {
                KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97c2), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c60c), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e6)), StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c650), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a351)));
                // Returns at once instead of going through callbackResult; the effect is the same,
                // because executeSql's array or null is passed back unchanged.
                return executeSql(params);
            } else if (name == StringDecoder.decodeChars("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d88), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6c8), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d93))) {
                KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71ddd), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6eb)), StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d70), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a35f)));
                callbackResult = getRow(params);
            } else if (name == StringDecoder.decodeChars("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d53), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c657), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a351))) {
                KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97a6), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9731), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e7)), StringDecoder.decodeSeq("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3ca), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e1)));
                releaseResources(params);
            } else if (name == StringDecoder.decodeSeq("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9761), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d92))) {
                KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71de9), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a357)), StringDecoder.decodeSeq("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9792), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d99)));
                callbackResult = openSynchronousDatabase(params);
            }
            return callbackResult;
        } catch (Throwable throwable) {
            // Covers checked reflection failures such as a class or method that cannot be found,
            // and the LuaErrors thrown by the handlers. All of them leave unchanged and without a
            // throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Returns the registry key for a database and creates its bridge only when that key is new. A
     * repeat open with the same name, the same params[4] and the same mode gets the existing
     * bridge back, and the rest of its arguments are ignored. params[0] must be a String, or the
     * cast throws ClassCastException.
     */
    public double buildHandleKey(Object[] params, boolean synchronous) {
        String baseKey = (String) params[0];
        // An optional fifth argument that is neither nil nor null makes the key depend on it. Its
        // toString hashCode is appended as decimal digits, which can include a minus sign; for
        // example, base "db" with "x" (hashCode 120) becomes "db120".
        if (params.length > 4 && params[4] != LuaNil.nil && params[4] != null) {
            baseKey = baseKey + params[4].toString().hashCode();
        }
        // A different suffix for each mode means the same base name yields separate synchronous
        // and asynchronous bridges with separate keys.
        String finalKey = synchronous ? baseKey + StringDecoder.decodeSeq("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd974b), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d93)) : baseKey + StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a337), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a36b), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97be));
        // The int hashCode is widened to double and boxed as a Double key. Two different strings
        // with equal hashCodes therefore share one bridge. Callers must pass back a number equal
        // to this double, such as -5.0 for a hashCode of -5.
        double keyHash = finalKey.hashCode();
        if (handleTable.get(keyHash) == null) {
            KonySqlBridge bridge = new KonySqlBridge(params);
            // The synchronous flag is set only on a newly created bridge; an existing entry keeps
            // whatever mode it was created with.
            if (synchronous) {
                bridge.synchronous = true;
            }
            handleTable.put(keyHash, bridge);
        }

        return keyHash;
    }

    public Object[] openDatabase(Object[] params) {
        // Database name and the next two arguments are all required; both Java null and the script
        // nil are rejected.
        if (params == null || (params.length < 3) || params[0] == null || params[0] == LuaNil.nil || params[1] == null || params[1] == LuaNil.nil || params[2] == null || params[2] == LuaNil.nil) {
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97ca), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd978e), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d91)), StringDecoder.decodeChars("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71daa), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd970a), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d93)));
            // Code 201 is the error code every argument check in this class uses when it throws.
            LuaError error = new LuaError(StringDecoder.decodeSeq("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a37b), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e5)), 201);
            throw error;
        }

        try {
            Object[] resultArray = new Object[1];
            // The key is the only element of the returned array, and the script passes it back as
            // params[0] of later calls.
            resultArray[0] = buildHandleKey(params, false);
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9785), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3dc), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a353)), StringDecoder.decodeChars("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71dd9), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9753), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e2)));
            return resultArray;
        } catch (IKonySQLException sqlException) {
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d2b), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d91)), StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6dd), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a355)));
            // Level 2 carries the full stack trace, while level 1 carries only the short message.
            KonyApplication.getKonyLoggerInstance().log(2, StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71da1), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97b6)), Log.getStackTraceString(sqlException));
            return null;
        }
    }

    /**
     * Mirrors openDatabase with the same checks and result shape, but passes true so the key gets
     * the synchronous suffix and a new bridge is marked synchronous.
     */
    public Object[] openSynchronousDatabase(Object[] params) {
        if (params == null || (params.length < 3) || params[0] == null || params[0] == LuaNil.nil || params[1] == null || params[1] == LuaNil.nil || params[2] == null || params[2] == LuaNil.nil) {
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9705), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a357)), StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c665), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6d0), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a355)));
            LuaError error = new LuaError(StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a363), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9754), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d93)), 201);
            throw error;
        }

        try {
            Object[] resultArray = new Object[1];
            resultArray[0] = buildHandleKey(params, true);
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6cb), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd972c), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a352)), StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a320), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a33b), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bd)));
            return resultArray;
        } catch (IKonySQLException error) {
            KonyApplication.getKonyLoggerInstance().log(2, StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a34c), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9743), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e2)), Log.getStackTraceString(error));
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71dab), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6df), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bb)), StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c607), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bb)));
            return null;
        }
    }

    /**
     * params[0] must be a key returned by an open and params[1] must be present. The whole
     * argument array is handed to the bridge with the flag false; readTransaction is identical
     * except that it passes true.
     */
    public void transaction(Object[] params) {
        if (params == null || (params.length < 2) || params[0] == null || params[0] == LuaNil.nil || params[1] == null || params[1] == LuaNil.nil) {
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd977f), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d92)), StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c69d), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bc)));
            LuaError error = new LuaError(StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6df), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bf)), 201);
            throw error;
        }

        // Hashtable.get returns null for a key that was never registered or was cleared, and the
        // call then throws NullPointerException, which leaves through execute. The key must be a
        // Double equal to the stored one, because an Integer with the same value does not match.
        handleTable.get(params[0]).enqueueSession(params, false);
        KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97ba), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6da), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d96)), StringDecoder.decodeChars("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d94), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a39f), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e0)));
    }

    /**
     * After this runs, every key handed out earlier stops resolving, and the static dbPath shared
     * by bridges is reset. Scripts must open again before they start new transactions.
     */
    public static void clearHandles() {
        handleTable.clear();
        KonySqlBridge.dbPath = null;
    }

    /**
     * Same contract as transaction, including the NullPointerException for an unknown key, but it
     * asks the bridge for a session with the flag true.
     */
    public void readTransaction(Object[] params) {
        if (params == null || (params.length < 2) || params[0] == null || params[0] == LuaNil.nil || params[1] == null || params[1] == LuaNil.nil) {
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c622), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6ea)), StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9715), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6cd), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bb)));
            LuaError error = new LuaError(StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a359), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3bf), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a356)), 201);
            throw error;
        }

        handleTable.get(params[0]).enqueueSession(params, true);
        KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c69b), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d93)), StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c684), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97ba)));
    }

    /**
     * Unlike the transaction handlers, params[0] here is looked up in KonySqlBridge.sessions, not
     * in handleTable. It therefore has to identify a session that already exists, not a database
     * key.
     */
    public Object[] executeSql(Object[] params) {
        // The length check runs first so that the index accesses below cannot go out of bounds.
        // Fewer than two arguments throws the same error as nil arguments.
        if (params == null || (params.length < 2)) {
            KonyLogger logger = KonyApplication.getKonyLoggerInstance();
            logger.log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd977d), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6a8), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bd)), StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3b4), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9760), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a353)));
            throw new LuaError(StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c606), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3e3), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97b8)), 201);
        }

        if (params[0] != null && params[0] != LuaNil.nil && params[1] != null && params[1] != LuaNil.nil) {

            Object handleData = KonySqlBridge.sessions.get(params[0]);
            // An absent or non-session entry fails the instanceof test, and the call then silently
            // returns null without logging or throwing.
            if (handleData instanceof KonySqlBridge.DbSession) {
                KonySqlBridge.DbSession cachedHandle = (KonySqlBridge.DbSession) handleData;

                // A synchronous session runs the statement on the calling thread and returns its
                // result wrapped in a one-element array.
                if (cachedHandle.isSynchronous()) {
                    Object[] resultArray = new Object[1];
                    resultArray[0] = cachedHandle.process(params);
                    KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6ee), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6ea)), StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6c3), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a372), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a354)));
                    return resultArray;
                } else {
                    // An asynchronous session only queues the statement, and control falls through
                    // to return null. Results, if any, reach the script by some other path.
                    cachedHandle.queueStatement(params);
                    KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c657), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a30e), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e2)), StringDecoder.decodeSeq("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97e3), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bb)));
                }
            }
        } else {
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd977d), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6a8), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bd)), StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3b4), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9760), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a353)));
            throw new LuaError(StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c606), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3e3), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97b8)), 201);
        }

        return null;
    }

    /**
     * Invalid arguments here return null after logging instead of throwing, so callers must treat
     * null as both a failure and a possible empty result.
     */
    public Object[] getRow(Object[] params) {
        if (params == null || (params.length < 3) || params[0] == null || params[0] == LuaNil.nil || params[1] == null || params[1] == LuaNil.nil || params[2] == null || params[2] == LuaNil.nil) {
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9786), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e1)), StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6d2), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d8d), (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd97bc)));
            return null;
        }

        // Delegates to a static method of KonySqlBridge with the full argument array; no handle
        // lookup happens in this class.
        Object[] resultArray = KonySqlBridge.getRow(params);
        KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a393), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71dda), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e1)), StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9787), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a3d3), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a354)));
        return resultArray;
    }

    /**
     * Needs three non-nil arguments. It looks up the bridge by params[0] exactly as transaction
     * does, so an unknown key ends in NullPointerException.
     */
    public void releaseResources(Object[] params) {
        if (params == null || (params.length < 3) || params[0] == null || params[0] == LuaNil.nil || params[1] == null || params[1] == LuaNil.nil || params[2] == null || params[2] == LuaNil.nil) {
            KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeSeq("", (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d57), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a354)), StringDecoder.decodeChars("", (char) (CharKeyProviderC.charKeyB() ^ 0x1311a36c), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d8d), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e4)));
            LuaError error = new LuaError(StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd9733), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a338), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6e4)), 201);
            throw error;
        }

        handleTable.get(params[0]).releaseResources(params);
        KonyApplication.getKonyLoggerInstance().log(1, StringDecoder.decodeChars("", (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c6c2), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71dfc), (char) (CharKeyProviderB.charKeyC() ^ 0x4ef71d94)), StringDecoder.decodeChars("", (char) (CharKeyProviderE.charKeyD() ^ 0x8ddd974b), (char) (CharKeyProviderA.charKeyA() ^ 0x5d60c649), (char) (CharKeyProviderC.charKeyB() ^ 0x1311a350)));
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as an unchecked type, so the compiler asks for no throws
        // clause. The erased cast leaves the original throwable unchanged. Declaring a
        // RuntimeException return lets callers write throw before the call, so the compiler treats
        // that branch as ending.
        throw (T) thrown;
    }
}
