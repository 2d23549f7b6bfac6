/*
 * Runs SQL issued by script code against an IKonySQLDatabase and hands results back as script
 * tables. enqueueSession wraps a script transaction function in a DbSession, registers it in the
 * static sessions table under its hashCode as a Double, and queues it on one shared CallbackWorker
 * thread, which runs sessions one after another. DbSession.run opens the connection and begins a
 * transaction unless skipped. It then calls the transaction function and drains the statements
 * queued meanwhile through process, which compiles and caches each statement and delegates to
 * executeSql. Finally it commits or reports the error, closes the connection and unregisters the
 * session. Script functions run directly when the bridge is synchronous; otherwise they are posted
 * to the session's ThreadHandler while the worker waits.
 */
package app.sqlite;

import android.os.Build;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.db.IKonySQLCursor;
import com.solvavo.api.db.IKonySQLDatabase;
import com.solvavo.api.db.IKonySQLException;
import com.solvavo.api.db.IKonySQLStatement;
import com.solvavo.js.api.JSTable;
import com.solvavo.vm.Function;
import com.solvavo.vm.JSNull;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * Bridges script database calls to an IKonySQLDatabase. Each transaction is queued
 * as a session and run, with its pending statements, on a worker thread.
 */
public class 
KonySqlBridge
implements 
	Serializable
{
	/**
	 * Script-visible result of one statement. Row tables are kept apart from the table's own keys
	 * in rows, and the constructor is private, so only the bridge builds these.
	 */
	public class 
	TableResult
	extends 
		JSTable
	{
		/**
		 * Filled only by the branch of executeSql that reads a cursor into rows. Results from
		 * other branches keep null here.
		 */
		private 
		LuaTable rows 
		= 
		null;
		
		private
		TableResult()
		{ }
		
		public void
		setRows( LuaTable rows )
		{ this.rows = rows; }
		
		/**
		 * r is a zero-based position in the row list, as built in executeSql's do/while loop. An
		 * index outside the list throws from elementAt.
		 */
		public LuaTable
		getRow( int r )
		{ return (LuaTable)rows.list.elementAt( r ); }
	}
	
	// One queued transaction: its callbacks, the connection it runs on and the statements waiting for it.
	// Sessions are kept in sessions under their hashCode.
	public class 
		DbSession
		implements 
			Serializable
	{
		/**
		 * A session starts open and becomes closed when a statement fails and no error callback
		 * asks to continue. Once closed, process and queueStatement ignore statements.
		 */
		private static final byte		STATE_CLOSED				=				0;
		private static final byte		STATE_OPEN					=				STATE_CLOSED + 1;
		
	    /**
	     * Supplies the synchronous flag, executeSql and the database opened in run.
	     */
	    public KonySqlBridge			owner						= 				null;
	    /**
	     * Script transaction function, called once in run with the session id as its only
	     * argument.
	     */
	    public Object					request						= 				null
	    ;
	    public Object					errorCallback				=				null;
	    public Object					successCallback				=				null;
	    /**
	     * When true, run skips beginTransaction, setTransactionSuccessful and endTransaction, and
	     * the same flag is passed to openDatabase as readOnly.
	     */
	    public boolean					skipTransaction				=				false;
	    
	    /**
	     * Set at the start of run and reset to null in its finally block, so statements can only
	     * be processed while run is active.
	     */
	    public IKonySQLDatabase			dbConnection				=				null;
	    /**
	     * Message of the most recent statement error seen by callBoolean, passed to errorCallback
	     * when run ends with the session closed.
	     */
	    public String					lastErrorMessage			=				null;
	    /**
	     * Captured from the thread that constructs the session. Asynchronous callbacks are posted
	     * back to it, so sessions must be built on the thread that should run script code.
	     */
	    public ThreadHandler			threadHandler				=				null;
	    /**
	     * Compiled statements keyed by exact SQL text. Two statements differing only in case or
	     * spacing compile separately.
	     */
	    public Hashtable<String,IKonySQLStatement>
	    								statementCache				=				null;
	    /**
	     * Statements queued while the transaction function runs. It is set to null only together
	     * with STATE_CLOSED, so state != STATE_CLOSED implies the queue still exists.
	     */
	    public Queue<Object[]>			pendingQueue				=				null;
	    public byte						state						=				STATE_OPEN;
	    /**
	     * Set once the queue is drained (or when run takes its own error path). After that,
	     * queueStatement and process throw SqlExceptionWrapper.
	     */
	    public boolean					finished					=				false;
	    
		/**
		 * Callbacks are taken as already filtered: enqueueSession passes null for a missing or nil
		 * callback.
		 */
		public DbSession( KonySqlBridge _owner, Object _request, Object _errorCallback, Object _successCallback, boolean _skipTransaction )
		{
			owner = _owner;
			request = _request;
			errorCallback = _errorCallback;
			successCallback = _successCallback;
			skipTransaction = _skipTransaction;
			statementCache = new Hashtable<String, IKonySQLStatement>();
			pendingQueue = new LinkedList<Object[]>();
			threadHandler = KonyMain.getCurrentThreadHandler();
		}
		
		/**
		 * Calls a statement error callback with the session id and a two-key table holding id and
		 * error. It returns the callback's first return value as a Boolean. No return value, a
		 * non-Boolean value, or an exception in the call (logged) all yield false, as does a null
		 * function.
		 */
		private boolean callBoolean( Function function, String id, String error )
		{
			if ( function != null ) 
			{
				final LuaTable param = new LuaTable();
				param.setTable( StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a314), (char)(CharKeyProviderE.seed()^0x8ddd97e5), (char)(CharKeyProviderA.seed()^0x5d60c6e2)), id );
				param.setTable( StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71dbf), (char)(CharKeyProviderB.seed()^0x1311a354)), error );
				// Recorded before the call so run can report it through errorCallback even if the
				// callback itself fails.
				lastErrorMessage = error;
				try 
				{
					// The id passed to scripts is hashCode() as a double, the same key
					// enqueueSession uses in sessions.
					final Object[] ret = callFunction( function, new Object[] { new Double( (double)hashCode() ), param } );
					if ( ret != null && ret.length > 0 ) return (Boolean)ret[0]; else return false;					
				} catch( Exception e ) {
					KonyApplication.getKonyLoggerInstance().log( 2, KonySqlBridge.tag(), Log.getStackTraceString( e ) );
				}
			}
			return false;
		}
		
		public boolean
		isSynchronous()
		{ return owner.synchronous; }
		
		/**
		 * Adds a statement for run to process after the transaction function returns. On a closed
		 * session it is dropped without notice; after the session finished it is logged and an
		 * exception is thrown.
		 */
		public void
		queueStatement( Object[] params )
		{
			if( !finished )
			{
				// The closed check also protects against a null pendingQueue, which only happens
				// once the session is closed.
				if( state != STATE_CLOSED )
					pendingQueue.add( params );
				return;
			}
			KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.tag(), StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c6ff), (char)(CharKeyProviderE.seed()^0x8ddd97b6)) );
			throw new SqlExceptionWrapper( StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd9759), (char)(CharKeyProviderE.seed()^0x8ddd9732), (char)(CharKeyProviderB.seed()^0x1311a356)) );
		}
		
		/**
		 * Executes one statement. params[1] is the SQL. In synchronous mode params[3] serves as
		 * the error callback and the result is returned. Otherwise params[3] receives the result
		 * and params[4] is the error callback, and null is returned.
		 */
		public TableResult
		process( Object[] params )
		{
			if( finished )
			{
				KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.tag(), StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c69a), (char)(CharKeyProviderA.seed()^0x5d60c6e0)) );
				throw new SqlExceptionWrapper( StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd97a5), (char)(CharKeyProviderB.seed()^0x1311a32a), (char)(CharKeyProviderC.seed()^0x4ef71d97)) );
			}
			if( state != STATE_CLOSED )
			{
				try
				{
					final String sql = params[1].toString();
					// Compilation happens only on a cache miss. A compile failure reaches the
					// catch blocks below like an execution failure.
					IKonySQLStatement statement = statementCache.get( sql );
					if( statement == null )
					{
						statement = dbConnection.compileStatement( sql );
						statementCache.put( sql, statement );
					}
					KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.tag(), StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c6ea), (char)(CharKeyProviderB.seed()^0x1311a333), (char)(CharKeyProviderA.seed()^0x5d60c6e5)) + sql );
					// execCount is static, so the count runs across all sessions and bridges. For
					// example, the 1000th statement of any session triggers the VM call and resets
					// the count to 0.
					execCount++;
					// every 1000th statement, call into the VM with this session's handler
					if( ( execCount % 1000 ) == 0 )
					{
						KonyMain.getVM().ЋЋЋ040BЋЋЋЋ( threadHandler );
						execCount = 0;
					}
					// The compiled statement is only used by executeSql's insert and update/delete
					// branches. The other branches go through the connection directly.
					final TableResult result = owner.executeSql( dbConnection, params, statement );
					// Synchronous callers get the result directly. Asynchronous ones get it only
					// through params[3] below, and the return value is null.
					if( isSynchronous() ) return result;
					// Errors thrown by the result callback are logged and do not close the
					// session.
					if( params.length > 3 && params[3] != null && params[3] != LuaNil.nil )
					{
						try
						{ callFunction( (Function)params[3], new Object[]{ new Double( (double)hashCode() ), result } ); }
						catch( Exception e )
						{ KonyApplication.getKonyLoggerInstance().log( 2, KonySqlBridge.tag(), Log.getStackTraceString( e ) ); }
					}
					return null;
				}
				catch( IllegalStateException e )
				{
					// A true return from the error callback closes the session and false keeps it
					// open. Without a callback the session closes. In synchronous mode the queue
					// is kept, because statements are not queued there.
					if( isSynchronous() )
					{
						if( params.length > 3 && params[3] != null && params[3] != LuaNil.nil )
						{
							if( !callBoolean( (Function)params[3], StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd97b7), (char)(CharKeyProviderC.seed()^0x4ef71d17), (char)(CharKeyProviderE.seed()^0x8ddd97b8)), e.getMessage() ) )
								state = STATE_OPEN;
							else
								state = STATE_CLOSED;
						}
						else state = STATE_CLOSED;
					}
					else
					{
						if( params.length > 4 && params[4] != null && params[4] != LuaNil.nil )
						{
							if( !callBoolean( (Function)params[4], StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a325), (char)(CharKeyProviderB.seed()^0x1311a35e)), e.getMessage() ) )
								state = STATE_OPEN;
							else
								state = STATE_CLOSED;
						}
						else state = STATE_CLOSED;
						// Dropping the queue ends run's drain loop at its next check, and later
						// queueStatement calls take the closed path.
						if( state == STATE_CLOSED )
						{
							pendingQueue.clear();
							pendingQueue = null;
						}
					}
				}
				catch( IKonySQLException e )
				{
					// Same decision as for IllegalStateException. The synchronous branch returns
					// at once, so only the asynchronous branch discards the queue.
					if( isSynchronous() )
					{
						if( params.length > 3 && params[3] != null && params[3] != LuaNil.nil )
						{
							if( !callBoolean( (Function)params[3], StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a3ab), (char)(CharKeyProviderE.seed()^0x8ddd97ba)), e.getMessage() ) )
								state = STATE_OPEN;
							else
								state = STATE_CLOSED;
							return null;
						}
						state = STATE_CLOSED;
						return null;
					}
					if( params.length > 4 && params[4] != null && params[4] != LuaNil.nil )
					{
						if( !callBoolean( (Function)params[4], StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd9759), (char)(CharKeyProviderE.seed()^0x8ddd9765), (char)(CharKeyProviderA.seed()^0x5d60c6e7)), e.getMessage() ) )
							state = STATE_OPEN;
						else
							state = STATE_CLOSED;
					}
					else state = STATE_CLOSED;
					if( state == STATE_CLOSED )
					{
						pendingQueue.clear();
						pendingQueue = null;
					}
					return null;
				}
			}
			// A closed session ignores the statement and returns null to both synchronous and
			// asynchronous callers.
			return null;
		}
		
		/**
		 * Order matters. The connection opens and the transaction begins before the transaction
		 * function runs, queued statements run before finished is set, and commit or error
		 * reporting follows. The finally block ends the transaction, closes the connection and
		 * removes the session from sessions, whether or not an exception escaped.
		 */
		public void
		run()
		{
			boolean callbackCalled = false;
			
			try
			{
				// The session's skipTransaction flag is passed on as openDatabase's readOnly
				// argument.
				dbConnection = KonySqlBridge.openFromBridge( owner, skipTransaction );
				if( !skipTransaction )
					dbConnection.beginTransaction();
				// run the transaction callback
				callFunction( (Function)request, new Object[]{ new Double( (double)hashCode() ) } );

				// pending queries
				while( ( pendingQueue != null ) && ( !pendingQueue.isEmpty() ) )
					process( pendingQueue.remove() );
				
				// flag the database connection as finished
				statementCache = null;
				// From here, statements issued by late script callbacks are refused by
				// queueStatement and process.
				finished = true;

				KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.tag(), StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a330), (char)(CharKeyProviderB.seed()^0x1311a39c), (char)(CharKeyProviderE.seed()^0x8ddd97bf)) );
				// setTransactionSuccessful is only reached when no statement left the session
				// closed, so a closed session ends its transaction without it.
				if( state != STATE_CLOSED )
				{
	                if( !skipTransaction )
	                    dbConnection.setTransactionSuccessful();
	                
	                if ( successCallback != null )
	                {
	                	callbackCalled = true;
	                	// The success callback is called with a null argument array.
	                	callFunction( (Function)successCallback, null );
	                }
				}
				else
				{
	                if( errorCallback != null )
	                {
	                	callbackCalled = true;
	                	final LuaTable param = new LuaTable();
	                	param.setTable( StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c6f6), (char)(CharKeyProviderC.seed()^0x4ef71dac), (char)(CharKeyProviderC.seed()^0x4ef71d95)), StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd9780), (char)(CharKeyProviderE.seed()^0x8ddd970f), (char)(CharKeyProviderB.seed()^0x1311a356)) );
	                	param.setTable( StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a35b), (char)(CharKeyProviderB.seed()^0x1311a352)), lastErrorMessage );
	                	callFunction( (Function)errorCallback, new Object[]{ new Double( (double)hashCode() ), param } );
	                }
				}
			}
			catch( Exception e ) 
			{ 
				KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.tag(), StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71d2d), (char)(CharKeyProviderE.seed()^0x8ddd97b9)) + e.getMessage() );
				KonyApplication.getKonyLoggerInstance().log( 2, KonySqlBridge.tag(), Log.getStackTraceString( e ) );
				// If a callback already ran or there is no error callback, the exception is logged
				// and rethrown as a LuaError only when finished is set. Before that point it is
				// only logged. Otherwise the error callback is called once with a code/message
				// table, and a failure inside it is rethrown as a LuaError.
				if( callbackCalled || errorCallback == null )
				{
					if( finished )
					{
						if( e instanceof LuaError ) throw (LuaError)e;
						// Non-LuaError exceptions are wrapped with the message appended and code
						// 12004.
						throw new LuaError( StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd977e), (char)(CharKeyProviderC.seed()^0x4ef71dbe), (char)(CharKeyProviderE.seed()^0x8ddd97b9)) + e.getMessage(), 12004 );
					}
				}
				else
				{
					// Set before calling the error callback so statements issued from that
					// callback are refused.
					finished = true;
					final LuaTable param = new LuaTable();
					param.setTable( StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c610), (char)(CharKeyProviderB.seed()^0x1311a35f), (char)(CharKeyProviderC.seed()^0x4ef71d97)), StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c607), (char)(CharKeyProviderA.seed()^0x5d60c6a8), (char)(CharKeyProviderA.seed()^0x5d60c6e1)) );
					param.setTable( StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71df0), (char)(CharKeyProviderB.seed()^0x1311a3fd), (char)(CharKeyProviderC.seed()^0x4ef71d93)), e.getMessage() );
					try
					{ callFunction( (Function)errorCallback, new Object[]{ new Double( (double)hashCode() ), param } ); }
					catch( Exception callbackError )
					{
						KonyApplication.getKonyLoggerInstance().log( 2, KonySqlBridge.tag(), Log.getStackTraceString( callbackError ) ); 
						KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.tag(), StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71dc0), (char)(CharKeyProviderC.seed()^0x4ef71d93)) + callbackError.getMessage() );
						if( callbackError instanceof LuaError ) throw (LuaError)callbackError;
						throw new LuaError( StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a3f6), (char)(CharKeyProviderB.seed()^0x1311a35f)) + callbackError.getMessage(), 12004 );
					}
				}
			}
			finally
			{
				// endTransaction failures are caught on their own so close still runs. If opening
				// failed, dbConnection is null and the resulting exception is logged by the outer
				// catch.
				try 
				{
					if( !skipTransaction )
					{
						try
						{ dbConnection.endTransaction();
						} catch( Exception e ) { KonyApplication.getKonyLoggerInstance().log( 2, KonySqlBridge.tag(), Log.getStackTraceString( e ) ); }
					}
					dbConnection.close();
				} 
				catch( Exception e ) 
				{ 
					KonyApplication.getKonyLoggerInstance().log( 2, KonySqlBridge.tag(), Log.getStackTraceString( e ) ); 
				}
				dbConnection = null;
				// Uses the same Double key as enqueueSession's put, making the session id invalid
				// for later lookups.
				sessions.remove( Double.valueOf( (double)hashCode() ) );
			}
		}
		
		/**
		 * Runs a script function. It runs inline for a synchronous bridge; otherwise it is posted
		 * to the session's ThreadHandler and the caller blocks until it finishes. An exception
		 * thrown by the function is rethrown to the caller after being logged on the handler
		 * thread.
		 */
		public Object[]
		callFunction( final Function fn, final Object[] args )
		throws
			Exception
		{
			if ( isSynchronous() ) return fn.execute( args );
			else
			{
				// One-element arrays let the anonymous Runnable hand back the result and
				// exception, since it can only capture final locals.
				final Object[] result[] = new Object[ 1 ][];
				final Exception ret[] = new Exception[] { null };
				final BlockingTask pending = new BlockingTask( new Runnable()
				{
					@Override
					public void run() 
					{ 
						try 
						{ result[0] = fn.execute( args ); } 
						catch( Exception e ) 
						{ KonyApplication.getKonyLoggerInstance().log( 2, KonySqlBridge.tag(), Log.getStackTraceString( e ) ); ret[0] = e; }
					} 
				} );
				threadHandler.post( pending );
				// Blocks the worker thread, so only one script call per session is in flight at a
				// time.
				pending.waitForCompletion();
				if( ret[0] != null ) throw ret[0];
				return result[0];
			}
		}
		
	};
	
	// Runs queued sessions one after another.
	public static class
	CallbackWorker
	extends
		Thread
	{
		/**
		 * Static, so a replacement worker created by next() sees sessions queued before it
		 * started. enqueue locks the worker instance, while next and enqueueSession lock sessions.
		 */
		private static Queue<DbSession>		pending						=				new LinkedList<DbSession>();
		
		/**
		 * Instances are created only inside this class, as the initial static worker and by
		 * next().
		 */
		private
		CallbackWorker()
		{ }
		
		// every 10th session, call into the VM with the session's handler and request a GC
		public synchronized void
		enqueue( DbSession session )
		{ gcCounter++; if( ( gcCounter % 10 ) == 0 ) { KonyMain.getVM().Ћ040B040B040BЋЋЋЋ( session.threadHandler ); Runtime.getRuntime().gc(); gcCounter = 0; } pending.add( session ); }
		
		// enqueueSession holds this lock too: once the queue is empty, it starts a new worker
		public DbSession
		next()
		{
			// Taking the sessions lock, which enqueueSession also holds, makes the empty-queue
			// check and the worker replacement atomic with respect to new sessions. A session
			// enqueued just after this returns null therefore finds an unstarted worker and starts
			// it.
			synchronized( sessions )
			{
				try
				{ return pending.remove(); }
				catch( NoSuchElementException e )
				{ worker = new CallbackWorker(); return null; }
			}
		}
		
		@Override
		public void
		run()
		{
			// Holder array so the anonymous Runnable can read the current session.
			final DbSession[] current = new DbSession[ 1 ];
			current[0] = next();
			while( current[0] != null )
			{
				// Synchronous sessions run entirely on their own ThreadHandler, with the worker
				// waiting. Asynchronous ones run on the worker and post each script call back
				// through callFunction.
				if( current[0].isSynchronous() )
				{
					// run the session on its own thread handler and wait for it
					final BlockingTask pending = new BlockingTask( new Runnable()
					{
						@Override
						public void run() { current[0].run(); } 
					} );
					current[0].threadHandler.post( pending );
					pending.waitForCompletion();
				}
				else
				{
					current[0].run();
				}
				
				// Returns null once the queue is empty, which ends this thread.
				current[0] = next();
			}
		}
	};
	
	private static String TAG = StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd9754), (char)(CharKeyProviderC.seed()^0x4ef71d92));
	/**
	 * Registry of live sessions keyed by hashCode as a Double. It also serves as the lock for
	 * handing sessions to the worker.
	 */
	public static Hashtable<Double, DbSession> sessions = new Hashtable<Double, KonySqlBridge.DbSession>();
	/**
	 * Static and shared by all bridges. It maps column name to normalized type, is rebuilt by each
	 * loadColumnTypes call, and is read by executeSql right after.
	 */
	private static LinkedHashMap<String, String> columnMap = new LinkedHashMap<String, String>();

	private String dbFileName = null;
	/**
	 * Non-null only when params[4] is present and not nil. It makes createDatabaseInstance try the
	 * class loaded by name.
	 */
	private String dbKey = null;
	public IKonySQLDatabase database = null;
	/**
	 * Read by sessions and executeSql. When true, statements return results directly and select
	 * rows are always built.
	 */
	public boolean synchronous = false;

    /**
     * Static, resolved from DatabaseLocator on first use and shared by every bridge.
     */
    public static String dbPath = null;
    /**
     * Shared by all sessions and reset by process each time it reaches 1000.
     */
    public static int execCount = 0;
    /**
     * Shared by all workers and reset by enqueue each time it reaches 10.
     */
    public static int gcCounter = 0;
    public static CallbackWorker worker = new CallbackWorker();

	/**
	 * params[0] is the database file name and params[4] the optional key. The file is opened or
	 * created here, so construction fails early on errors that openOrCreate does not swallow.
	 */
	public KonySqlBridge(Object [] params) {
		dbFileName = (String) params[0];
		if (params.length > 4 && (params[4]!= LuaNil.nil && params[4] != null)) {
			dbKey = params[4].toString();
		}
		openOrCreate();
	}
	
	/**
	 * An IKonySQLException whose message contains a particular text is logged and ignored. Any
	 * other IKonySQLException propagates unchanged, and other exceptions are logged and wrapped in
	 * SqlExceptionWrapper.
	 */
	private void openOrCreate() {
		try {
			if (dbPath == null ) {
				dbPath = DatabaseLocator.getDatabasePath();
			}
			database = createDatabaseInstance();
			database.openOrCreateDatabase(dbPath + StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71db7), (char)(CharKeyProviderB.seed()^0x1311a35a), (char)(CharKeyProviderB.seed()^0x1311a357)) + dbFileName, dbKey);
			// The connection is closed at once. Sessions reopen the same instance through
			// openDatabase.
			database.close();
		} catch (IKonySQLException e) {
			if(!e.getMessage().contains(StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a387), (char)(CharKeyProviderB.seed()^0x1311a30d), (char)(CharKeyProviderC.seed()^0x4ef71d94)))) {
    			throw e;
			} else {
				KonyLogger konyLogger = KonyApplication.getKonyLoggerInstance();
				konyLogger.log(0, TAG, StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a351), (char)(CharKeyProviderB.seed()^0x1311a350)) + e.getMessage());
    		}
		}
		catch (Exception e) {
			KonyLogger konyLogger = KonyApplication.getKonyLoggerInstance();
			konyLogger.log(2, TAG, Log.getStackTraceString(e));
			throw new SqlExceptionWrapper(e.toString());
		}		
	}
	
	/**
	 * With a key, a class is loaded by name and instantiated. Any failure is logged and falls back
	 * to a plain SqliteDatabase, as does the case without a key.
	 */
	private IKonySQLDatabase createDatabaseInstance() {
		Class<?> cl = null;
		IKonySQLDatabase db = null;
		if(dbKey != null){
			try{
				cl = Class.forName(StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a3dd), (char)(CharKeyProviderE.seed()^0x8ddd97d6), (char)(CharKeyProviderC.seed()^0x4ef71d97)));
				if(cl != null){
					db = (IKonySQLDatabase)cl.newInstance();
				}else{
					KonyLogger konyLogger = KonyApplication.getKonyLoggerInstance();
					konyLogger.log(0, TAG, StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a34e), (char)(CharKeyProviderE.seed()^0x8ddd9712), (char)(CharKeyProviderC.seed()^0x4ef71d96)));
				}
			}catch(Exception e){
				KonyLogger konyLogger = KonyApplication.getKonyLoggerInstance();
				konyLogger.log(0, TAG, StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a3e8), (char)(CharKeyProviderE.seed()^0x8ddd97bc)));
				konyLogger.log(2, TAG, Log.getStackTraceString(e));
			}
		}
		
		if(db == null){
			db = new SqliteDatabase();
		}
		return db;
	}
	
	/**
	 * Closes the database if still held. An exception from close propagates out of finalize.
	 */
	@Override
	public void finalize() throws Throwable {
		try {
			if (database == null) return;
			database.close();
			database = null;
		} catch (Exception e) { throw e; }
	}
	
	/**
	 * opens the database file of this bridge.
	 *
	 * @param readOnly
	 *            (boolean) passed on to the database's openDatabase.
	 */
	private IKonySQLDatabase
	openDatabase( boolean readOnly ) 
	{
		// The same database object is reused by every session of this bridge, so sessions share
		// one connection object opened and closed in turn.
		if (database == null) {
			database = createDatabaseInstance();
		}
		if (dbPath == null ) {
			dbPath = DatabaseLocator.getDatabasePath();
		}
		// The path is dbPath, a separator text and dbFileName. readOnly comes from the session's
		// skipTransaction flag.
		database.openDatabase(dbPath + StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd97bb), (char)(CharKeyProviderA.seed()^0x5d60c6e3)) + dbFileName, dbKey, readOnly);
		return database;
	}
	
	/**
	 * returns the local database's version if the query asks for it.
	 *
	 * @param query
	 *            (string) the query given to execSql function.
	 * @return (object) version as a string, or null
	 */
	public Object
	resolveVersion( Object query )
	{
		// The query must be a String, or the cast throws. Null is returned unless its end matches
		// a fixed suffix.
		final String v = (String)query;
		if(v.endsWith(StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c6c3), (char)(CharKeyProviderC.seed()^0x4ef71d90)))){
			return "" + database.getVersion();
		}
	    return null;
	}
	
	/**
	 * params[1] is the transaction function, and params[2] and params[3] are the error and success
	 * callbacks, where nil or missing means none. Must run on the thread whose ThreadHandler
	 * should receive asynchronous script calls.
	 */
	public void
	enqueueSession( Object[] params, boolean skipTransaction )
	{
		Object errorCallback = null, successCallback = null;
		if ( params.length > 2 && params[2] != null && params[2] != LuaNil.nil ) errorCallback = params[2];
		if ( params.length > 3 && params[3] != null && params[3] != LuaNil.nil ) successCallback = params[3];
		
		final DbSession session = new DbSession( this, params[1], errorCallback, successCallback, skipTransaction );
		// Registered before being queued, so the id is valid before the worker starts the session.
		sessions.put( (double)session.hashCode(), session );
		
		// add this database connection to the session worker
		synchronized( sessions )
		{
			// A dead worker, or the unstarted one left by next(), is replaced. The session is
			// queued before start() so the new thread's first next() finds it.
			if( !worker.isAlive() ) 
			{ 
			worker = new CallbackWorker();
			worker.enqueue( session );
				worker.start(); 
			} 
			else { worker.enqueue( session ); }
		}
	}
	
	/**
	 * Runs one statement of a transaction and builds its result table.
	 *
	 * @param database
	 *            connection the statement runs on.
	 * @param parameters
	 *            script arguments; [1] is the SQL, [2] its bind values.
	 * @param preparedStmt
	 *            compiled statement, used for inserts, updates and deletes.
	 * @return TableResult table result of query
	 */
	public TableResult
	executeSql( IKonySQLDatabase database, Object[] parameters, IKonySQLStatement preparedStmt )
	{
		KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.TAG, StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd97ca), (char)(CharKeyProviderC.seed()^0x4ef71d96)) + parameters[1].toString() );
		// Lowercased only for the prefix checks. The database always receives the original text
		// from parameters[1].
		final String sql = ((String) parameters[1]).toLowerCase();
		Object[] rawParams = null;
		// nil bind values are passed on as null
		if (parameters.length > 2 && parameters[2] != null && parameters[2] != LuaNil.nil) {
			final LuaTable paramRef = (LuaTable) parameters[2];
	    	final int paramCount = paramRef.list.size();
	    	rawParams = new Object[paramCount];
	    	for(int i=0;i<paramCount;i++){
				final Object param = paramRef.list.elementAt(i);
				rawParams[i] = ( param == LuaNil.nil )? null : param;
	    	}
	    	KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.TAG, StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c6a3), (char)(CharKeyProviderA.seed()^0x5d60c662), (char)(CharKeyProviderC.seed()^0x4ef71d97)) + paramRef );
    	} else KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.TAG, StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c698), (char)(CharKeyProviderA.seed()^0x5d60c6e7)) );
					
		final LuaTable info = new LuaTable();
		info.setTable( StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd9730), (char)(CharKeyProviderE.seed()^0x8ddd97ba)), (double)0 );
		
		// Every result starts with default keys and the info table. The branches below overwrite
		// only the keys they fill.
		final TableResult result = new TableResult();
		result.setTable( StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71df9), (char)(CharKeyProviderB.seed()^0x1311a354)), LuaNil.nil );
		result.setTable( StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71d84), (char)(CharKeyProviderE.seed()^0x8ddd97b8)), (double)0 );
		result.setTable( StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd976a), (char)(CharKeyProviderC.seed()^0x4ef71d91)), info );
		// Branch that binds values and runs executeInsert on the compiled statement, storing the
		// returned row id and a count of 1.
		if( sql.startsWith( StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71df3), (char)(CharKeyProviderB.seed()^0x1311a356)) ) )
		{
			if( rawParams != null )
			{
				// Bind positions are one-based: rawParams[0] goes to position 1, rawParams[1] to
				// position 2, and so on.
				for( int index = 0, size = rawParams.length; index < size; index++ ) preparedStmt.bindObjectToProgram( index+1, rawParams[index] );
			}
			long insertedRow = preparedStmt.executeInsert();		
			result.setTable( StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71d93), (char)(CharKeyProviderE.seed()^0x8ddd975d), (char)(CharKeyProviderB.seed()^0x1311a351)), (double)insertedRow );
			result.setTable( StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd9717), (char)(CharKeyProviderB.seed()^0x1311a33f), (char)(CharKeyProviderE.seed()^0x8ddd97bb)), (double)1 );
		}
		else
		{
			// Branch that reads a cursor. Bind values are passed as strings, with nulls kept as
			// null.
			if( sql.startsWith( StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a335), (char)(CharKeyProviderE.seed()^0x8ddd97b7)) ) )
			{
				String[] selectionArgs = null;
				if( rawParams != null )
				{
					selectionArgs = new String[ rawParams.length ];
					for( int i = 0; i < rawParams.length; i++ ) selectionArgs[i] = ( rawParams[i] == null )? null : rawParams[i].toString();
				}
				
				IKonySQLCursor crs = database.rawQuery( (String)parameters[1], selectionArgs );
				// Rows are built only when the bridge is synchronous or params[3] is present. A
				// Java null in params[3] passes this check, since only LuaNil.nil is excluded.
				if( ( parameters.length > 3 && parameters[3] != LuaNil.nil ) || synchronous )
				{
					info.setTable( StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd9721), (char)(CharKeyProviderC.seed()^0x4ef71d94)), (double)crs.getCount() );
					result.setTable( StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71d87), (char)(CharKeyProviderB.seed()^0x1311a308), (char)(CharKeyProviderE.seed()^0x8ddd97b9)), info );
					boolean columnTypesLoaded = false;
					final LuaTable rows = new LuaTable();
					// A cursor with no rows still gets an empty row table through setRows.
					if( crs.moveToFirst() )
					{
						final int columnCount = crs.getColumnCount();
						final boolean isWindowedCursor = crs.isInstanceOfAbstractWindowedCursor();				
						
						// Cursors that cannot report per-value types get their types from the
						// table's schema instead, via the shared columnMap.
						if( !isWindowedCursor )
						{
							// this cursor can't report column types, so they are read from the table schema
							loadColumnTypes(database, sql);
							columnTypesLoaded = true;
						}
						
						do
						{
							final LuaTable col = new LuaTable();
							for( int i = 0; i < columnCount; i++ )
							{
								try {
									if(columnTypesLoaded) {
										// A column name absent from columnMap gives null here. The
										// resulting exception is caught below and the value is
										// stored as a string.
										final String columnType = columnMap.get(crs.getColumnName(i));
										if(columnType.equalsIgnoreCase(StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c6f8), (char)(CharKeyProviderC.seed()^0x4ef71d93)))) {
											col.setTable( crs.getColumnName( i ), crs.getString( i ) );
										} else if(columnType.equalsIgnoreCase(StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71d4d), (char)(CharKeyProviderB.seed()^0x1311a3a2), (char)(CharKeyProviderB.seed()^0x1311a351))) || columnType.equalsIgnoreCase(StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd9796), (char)(CharKeyProviderC.seed()^0x4ef71d63), (char)(CharKeyProviderE.seed()^0x8ddd97bf)))) {
											// Values of these types are parsed from their string
											// form. A value that does not parse throws and is
											// stored as a string by the catch.
											final Double value = Double.parseDouble(crs.getString( i ));
											col.setTable( crs.getColumnName( i ), value );
										} else if(columnType.equalsIgnoreCase(StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd97a2), (char)(CharKeyProviderB.seed()^0x1311a352)))) {
											col.setTable( crs.getColumnName( i ), crs.getBlob( i ) );
										} else if(columnType.equalsIgnoreCase(StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a3b0), (char)(CharKeyProviderC.seed()^0x4ef71d93)))) {
											col.setTable( crs.getColumnName( i ), JSNull.jsNull );
										} else {
											col.setTable( crs.getColumnName( i ), crs.getString( i ) );
										}
									} else {
										// Per-value type checks in this order: long, float, blob,
										// null, then string as the default.
										if( crs.isLong( i ) )
											col.setTable( crs.getColumnName( i ), crs.getLong( i ) );
										else if( crs.isFloat( i ) )
											col.setTable( crs.getColumnName( i ), crs.getFloat( i ) );
										else if( crs.isBlob( i ) )
											col.setTable( crs.getColumnName( i ), crs.getBlob( i ) );
										else if( crs.isNull( i ) )
											col.setTable( crs.getColumnName( i ), JSNull.jsNull );
										else col.setTable( crs.getColumnName( i ), crs.getString( i ) );
									}
								} catch (Exception e) {
									// Any failure while converting a value falls back to the
									// cursor's string form of that column.
									col.setTable( crs.getColumnName( i ), crs.getString( i ) );
								}
							}							
							rows.add( col );
						} while( crs.moveToNext() );
					}
					result.setRows( rows );
				}	
				// Closed whether or not rows were read.
				crs.close();
			} else
			{
				// Branch matching either of two prefixes, run through executeUpdateDelete with the
				// original SQL. The changed-row count is stored. On failure the SDK version is
				// logged and the exception rethrown, which process then handles.
				if( sql.startsWith( StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71d4b), (char)(CharKeyProviderC.seed()^0x4ef71d98)) ) || sql.startsWith( StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd97c5), (char)(CharKeyProviderB.seed()^0x1311a353)) ) )
				{
					try
					{
						final int rc = preparedStmt.executeUpdateDelete( database, (String)parameters[1], rawParams );
						result.setTable( StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a342), (char)(CharKeyProviderA.seed()^0x5d60c6f3), (char)(CharKeyProviderC.seed()^0x4ef71d92)), (double)rc );
						KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.TAG, StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd97d3), (char)(CharKeyProviderC.seed()^0x4ef71d94)) + KonyMain.mSDKVersion + StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c65d), (char)(CharKeyProviderC.seed()^0x4ef71d90), (char)(CharKeyProviderA.seed()^0x5d60c6e2)) + rc );
					}
					catch( Exception e )
					{
						KonyApplication.getKonyLoggerInstance().log( 0, KonySqlBridge.TAG, StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c619), (char)(CharKeyProviderE.seed()^0x8ddd97ec), (char)(CharKeyProviderE.seed()^0x8ddd97b8)) + KonyMain.mSDKVersion + StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd97c4), (char)(CharKeyProviderA.seed()^0x5d60c6e3)) );
						KonyApplication.getKonyLoggerInstance().log( 2, KonySqlBridge.TAG, Log.getStackTraceString( e ) );
						throw e;
					}
				}
				else
				{
					// Any other statement runs through execSQL, with bind values only when
					// params[2] supplied them.
					if( rawParams != null ) 
						database.execSQL( (String)parameters[1], rawParams );
					else
						database.execSQL( (String) parameters[1] );
					// Only below HONEYCOMB is a change count read and stored. Newer SDKs leave the
					// default value set earlier.
					if(KonyMain.mSDKVersion<Build.VERSION_CODES.HONEYCOMB)
					{
						final int rc = database.getLastChangeCount();
						result.setTable( StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c66e), (char)(CharKeyProviderB.seed()^0x1311a35f)), (double)rc	);
					}
				}
			}					
		} 
		return result;
	}
	
	/**
	 * Takes the text after a marker in the lowercased SQL as the table name, trims it and cuts it
	 * at the next delimiter. It then queries that table's schema and maps each column name to
	 * normalizeType of its declared type. On failure it logs and leaves columnMap empty.
	 */
	private void loadColumnTypes(IKonySQLDatabase db, String sql) {
		String tableName = sql.toLowerCase();
		tableName = tableName.substring(tableName.indexOf(StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71da3), (char)(CharKeyProviderE.seed()^0x8ddd97b8))) + StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c6be), (char)(CharKeyProviderC.seed()^0x4ef71d2d), (char)(CharKeyProviderC.seed()^0x4ef71d96)).length());
		tableName = tableName.trim();
		final int indexOfSpacesInTableName = tableName.indexOf(StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd97d3), (char)(CharKeyProviderB.seed()^0x1311a33c), (char)(CharKeyProviderB.seed()^0x1311a355)));
		if(indexOfSpacesInTableName > 0) tableName = tableName.substring(0, indexOfSpacesInTableName).trim();
		// Cleared first, so entries from an earlier table never survive into this query's lookups.
		columnMap.clear();
		IKonySQLCursor crs = null;
		try{
			crs = db.rawQuery(StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a364), (char)(CharKeyProviderB.seed()^0x1311a3ee), (char)(CharKeyProviderC.seed()^0x4ef71d91)) + tableName + StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c6c0), (char)(CharKeyProviderA.seed()^0x5d60c6e3)), null);
			final int columnNameAliasIndex = crs.getColumnIndex(StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c6ad), (char)(CharKeyProviderB.seed()^0x1311a351)));
			final int columnTypeAliasIndex = crs.getColumnIndex(StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71d75), (char)(CharKeyProviderE.seed()^0x8ddd976c), (char)(CharKeyProviderC.seed()^0x4ef71d94)));
			while(crs.moveToNext()) {
				columnMap.put(crs.getString(columnNameAliasIndex), normalizeType(crs.getString(columnTypeAliasIndex)));
			}
			// Set to null after closing so the finally block does not close it a second time.
			crs.close(); crs = null;
		} catch(Exception e) {
			KonyApplication.getKonyLoggerInstance().log(0, TAG, StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a32f), (char)(CharKeyProviderB.seed()^0x1311a3dc), (char)(CharKeyProviderE.seed()^0x8ddd97be)) + tableName );
			KonyApplication.getKonyLoggerInstance().log(2, TAG, Log.getStackTraceString(e) );
		} finally {
			if(crs != null) crs.close();
		}
	}

	/**
	 * Upper-cases the declared type and checks it for substrings from three token lists in order,
	 * returning that list's canonical label on the first match. A type containing tokens of more
	 * than one list gets the earlier list's label. A type matching none is returned upper-cased.
	 */
	private String normalizeType(String type) {		
		String normalizedType = type.toUpperCase();
		final String[] longType = new String[] {StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c623), (char)(CharKeyProviderA.seed()^0x5d60c689), (char)(CharKeyProviderA.seed()^0x5d60c6e2)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd9746), (char)(CharKeyProviderA.seed()^0x5d60c654), (char)(CharKeyProviderA.seed()^0x5d60c6e6)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c62d), (char)(CharKeyProviderB.seed()^0x1311a348), (char)(CharKeyProviderE.seed()^0x8ddd97bf)),
				StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd9779), (char)(CharKeyProviderE.seed()^0x8ddd97ba)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71d12), (char)(CharKeyProviderA.seed()^0x5d60c625), (char)(CharKeyProviderC.seed()^0x4ef71d94)),
				StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd97cf), (char)(CharKeyProviderA.seed()^0x5d60c6e4)),
				StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c61c), (char)(CharKeyProviderC.seed()^0x4ef71d94)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd978f), (char)(CharKeyProviderE.seed()^0x8ddd9719), (char)(CharKeyProviderB.seed()^0x1311a353)),
				StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd977e), (char)(CharKeyProviderC.seed()^0x4ef71d94)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a372), (char)(CharKeyProviderE.seed()^0x8ddd977f), (char)(CharKeyProviderC.seed()^0x4ef71d94)),
				StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71d4a), (char)(CharKeyProviderA.seed()^0x5d60c6ea))};
		final String[] integerType = new String[] {StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71d9b), (char)(CharKeyProviderA.seed()^0x5d60c6e3)),
				StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c65d), (char)(CharKeyProviderE.seed()^0x8ddd97bf)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderE.seed()^0x8ddd97cb), (char)(CharKeyProviderA.seed()^0x5d60c68d), (char)(CharKeyProviderA.seed()^0x5d60c6e6)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71dd2), (char)(CharKeyProviderC.seed()^0x4ef71df8), (char)(CharKeyProviderE.seed()^0x8ddd97b8)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c670), (char)(CharKeyProviderE.seed()^0x8ddd9748), (char)(CharKeyProviderB.seed()^0x1311a352)),
				StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd9768), (char)(CharKeyProviderC.seed()^0x4ef71d98)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a3ae), (char)(CharKeyProviderE.seed()^0x8ddd978f), (char)(CharKeyProviderC.seed()^0x4ef71d91)),
				StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a34d), (char)(CharKeyProviderB.seed()^0x1311a350)),
				StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c64b), (char)(CharKeyProviderB.seed()^0x1311a35f)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71df1), (char)(CharKeyProviderA.seed()^0x5d60c619), (char)(CharKeyProviderE.seed()^0x8ddd97b8))};
		final String[] numberType = new String[] {StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71de4), (char)(CharKeyProviderE.seed()^0x8ddd97b8)),
				StringDecoder.decodePair("", (char)(CharKeyProviderB.seed()^0x1311a3f2), (char)(CharKeyProviderC.seed()^0x4ef71d93)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderB.seed()^0x1311a395), (char)(CharKeyProviderB.seed()^0x1311a346), (char)(CharKeyProviderE.seed()^0x8ddd97bd)),
				StringDecoder.decodeTriple("", (char)(CharKeyProviderC.seed()^0x4ef71d9b), (char)(CharKeyProviderC.seed()^0x4ef71d7c), (char)(CharKeyProviderA.seed()^0x5d60c6e1)),
				StringDecoder.decodePair("", (char)(CharKeyProviderA.seed()^0x5d60c6cd), (char)(CharKeyProviderE.seed()^0x8ddd97b9))};
		for(String token : longType) {
			if(normalizedType.contains(token)) {
				return StringDecoder.decodeTriple("", (char)(CharKeyProviderA.seed()^0x5d60c617), (char)(CharKeyProviderB.seed()^0x1311a3cf), (char)(CharKeyProviderB.seed()^0x1311a356));
			}
		}
		for(String token : integerType) {
			if(normalizedType.contains(token)) {
				return StringDecoder.decodePair("", (char)(CharKeyProviderC.seed()^0x4ef71d9e), (char)(CharKeyProviderA.seed()^0x5d60c6e4));
			}
		}
		for(String token : numberType) {
			if(normalizedType.contains(token)) {
				return StringDecoder.decodePair("", (char)(CharKeyProviderE.seed()^0x8ddd972f), (char)(CharKeyProviderC.seed()^0x4ef71d91));
			}
		}
		return normalizedType;
	}

	/**
	 * does nothing.
	 */
	public void
	releaseResources( Object[] params )
	{
	}
	
	/**
	 * params[1] must be a TableResult with rows and params[2] a Double row index, truncated by
	 * intValue(). For example, 2.0 returns the third row, wrapped as the only element of the
	 * returned array.
	 */
	public static Object[]
	getRow( Object[] params )
	{
		final TableResult res = (TableResult)params[1];
		final int r = ((Double)params[2]).intValue();
		
		final LuaTable row = res.getRow( r );
		return new Object[] { row };
	}
	
	/**
	 * Static entry used by DbSession.run. The flag passed is the session's skipTransaction value.
	 */
	public static IKonySQLDatabase
	openFromBridge( KonySqlBridge bridge, boolean readOnly )
	{ return bridge.openDatabase( readOnly ); }

	public static String
	tag()
	{ return KonySqlBridge.TAG; }
}
