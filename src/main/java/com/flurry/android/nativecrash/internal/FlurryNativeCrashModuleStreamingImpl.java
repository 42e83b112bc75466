package com.flurry.android.nativecrash.internal;

import android.content.Context;

import com.flurry.sdk.cz;

import java.io.File;
import java.nio.Buffer;

import unnamed.AgentConfig;
import unnamed.ContextProvider;
import unnamed.FlurryContext;
import unnamed.FlurryLogger;
import unnamed.FlurryModule;
import unnamed.FlurryStreamingModule;
import unnamed.SessionCallback;
import unnamed.SessionManager;

/**
 * Starts native crash capture into a private files directory and gives the native side the session
 * ID, either now or when the next session starts.
 */
public class FlurryNativeCrashModuleStreamingImpl implements FlurryModule, FlurryStreamingModule {
  public File crashDir;

  // Passes the session ID to the native side once a session starts, then unregisters itself
  public SessionCallback sessionListener = new SessionCallback() {
    @Override
    public final void onSessionStarted() {
      // After passing the ID the listener removes itself, so later sessions do not call
      // setSessionId again.
      setSessionId(FlurryContext.getInstance().sessionManager.getSessionId());

      // remove the session listener because we set the session ID
      final SessionManager sessionManager = FlurryContext.getInstance().sessionManager;
      final SessionCallback listener = FlurryNativeCrashModuleStreamingImpl.this.sessionListener;
      if (listener != null)
      {
        sessionManager.listeners.remove(listener);
      }
    }
  };
  
  private native boolean setupBreakpad(String crashDirectory, Buffer b, boolean sendNativeMinidumpHeartbeat);
  
  private native void setSessionId(String sessionId);
  
  @Override // FlurryModule
  public void init(Context context) throws cz {
    // Native crash directory
    crashDir = ContextProvider.applicationContext.getFileStreamPath(".yflurrynativecrash");
    
    // The result of mkdirs is not checked; setup goes ahead with the path either way.
    if (!crashDir.exists())
    {
      crashDir.mkdirs();
    }
    
    // Errors are caught too, so an UnsatisfiedLinkError from loadLibrary or an unlinked native
    // method does not escape init.
    try
    {   
      // Prior to setting up the breakpad, load the native side library
      System.loadLibrary("flurry-native-crash-lib");
      
      AgentConfig agentConfig = FlurryContext.getInstance().configManager.agentConfig;
      final boolean setup = this.setupBreakpad(crashDir.getAbsolutePath(),
    		  agentConfig.nativeCrashCaptureFilterBuffer, true);
      
      // Either the ID is sent now or the listener is registered to send it later, never both.
      final String sessionId = FlurryContext.getInstance().sessionManager.getSessionId();
      // "-9223372036854775808" (Long.MIN_VALUE) means there is no session yet
      if (!sessionId.equals("-9223372036854775808"))
      {
      	this.setSessionId(sessionId);
      }
      else
      {
		// register ourselves with Flurry session manager
		final SessionManager sessionManager = FlurryContext.getInstance().sessionManager;
		final SessionCallback listener = this.sessionListener;
		if (listener != null)
		{
		  sessionManager.listeners.add(listener);
		}
	  }
      
      if (setup) 
      {
        FlurryLogger.log(2, "FlurryNativeCrashModuleStreamingImpl", "Flurry Native Crash Module successfully loaded.");
      }
      else
      {
    	FlurryLogger.log(6, "FlurryNativeCrashModuleStreamingImpl", "There was an issue loading Flurry\'s native crash library.");
      }     
    }
    catch (Throwable th)
    {
      // An issue enabling the native crash library is only logged, never rethrown.
      FlurryLogger.logException(6, "FlurryNativeCrashModuleStreamingImpl", "There was an issue loading Flurry\'s native crash library. ", th);
    }
  }
}
