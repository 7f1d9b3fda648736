/*
 * Bridges mail requests and responses between Java callers and native methods through one shared
 * instance. Each request method encodes its request to bytes, passes the bytes and their length to
 * a matching native method, and returns the long it yields. It returns -1 when the request is
 * null, encodes to null, or throws. The four response methods work the other way: they decode
 * incoming bytes into a response object and hand it to every registered observer. The observer set
 * is the only shared state, and every access to it locks on the set itself.
 */
package com.tencent.gcloud.leap.mail;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class MailService implements IMailService
{
	////////////////////////////////////////////////////////////////////////
	// singleton instance
	public static MailService Instance = new MailService();

	////////////////////////////////////////////////////////////////////////
	// private data
	private final String tag = "MailService";
	/**
	 * Being a HashSet, adding the same observer twice keeps one entry and it is notified once per
	 * response; removing an observer that was never added does nothing.
	 */
	private Set<IMailObserver> _observers = new HashSet<IMailObserver>();


	////////////////////////////////////////////////////////////////////////
	// singleton
	private MailService() {
	}

	////////////////////////////////////////////////////////////////////////
	// methods
	public void AddObserver(IMailObserver observer) {
        // Locks on the set so that registration cannot interleave with a dispatch loop iterating
        // it on another thread.
        synchronized (_observers) {
            _observers.add(observer);
        }
	}
	
	public void RemoveObserver(IMailObserver observer) {
        synchronized (_observers) {
            _observers.remove(observer);
        }
	}

	public long CheckMailBox(CheckMailBoxRequest request) {
		// -1 is the failure result and is returned unchanged when a check fails or an exception is
		// caught below.
		long guidSession = -1;
		
		try {
			if (null == request) {
				Log.w(tag, "CheckMailBox null == request");
				return guidSession;
			}
			
			byte[] buffer = request.Encode();
			if (null == buffer) {
				Log.w(tag, "CheckMailBox null == buffer");
				return guidSession;
			}

			guidSession = nativeMailCheck(buffer, buffer.length);
			
		} catch (Exception ex) {
			// Any exception from Encode or the native call is printed and swallowed, so callers
			// get -1 instead of a throw.
			ex.printStackTrace();
		}
		
		return guidSession;
	}
	
	public long GetMailContent(MailContentRequest request) {
		long guidSession = -1;
		
		try {
			if (null == request) {
				Log.w(tag, "GetMailContent null == request");
				return guidSession;
			}
			
			byte[] buffer = request.Encode();
			if (null == buffer) {
				Log.w(tag, "GetMailContent null == buffer");
				return guidSession;
			}

			guidSession = nativeMailGetContent(buffer, buffer.length);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return guidSession;
	}
	
	public long ExtractAccessory(ExtractAccessoryRequest request) {
		long guidSession = -1;
		
		try {
			if (null == request) {
				Log.w(tag, "ExtractAccessory null == request");
				return guidSession;
			}
			
			byte[] buffer = request.Encode();
			if (null == buffer) {
				Log.w(tag, "ExtractAccessory null == buffer");
				return guidSession;
			}

			guidSession = nativeMailExtractAccessory(buffer, buffer.length);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return guidSession;
	}
	
	public long DeleteMail(DeleteMailRequest request) {
		long guidSession = -1;
		
		try {
			if (null == request) {
				Log.w(tag, "DeleteMail null == request");
				return guidSession;
			}
			
			byte[] buffer = request.Encode();
			if (null == buffer) {
				Log.w(tag, "DeleteMail null == buffer");
				return guidSession;
			}

			guidSession = nativeMailDelete(buffer, buffer.length);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return guidSession;
	}
	
	/**
	 * Decodes one check-mailbox response and delivers the same response object to each non-null
	 * observer; on null data or a failed Decode nothing is delivered and only an error is logged.
	 */
	void OnCheckMailBoxProc(byte[] data) {
		Log.i(tag, "OnCheckMailBoxProc");
		if (null != data) {
			CheckMailBoxResponse response = new CheckMailBoxResponse();
			if (response.Decode(data))
			{
			    // The lock is held for the whole loop, so AddObserver and RemoveObserver on other
			    // threads wait until every observer has returned.
			    synchronized (_observers) {
				    for (IMailObserver observer : _observers) {
				    	if (null != observer) {
							observer.OnCheckMailBoxProc(response);
						}
	    			}
			    }
			} else {
				Log.e(tag, "OnCheckMailBoxProc Decode Fail");
			}
		} else {
			Log.e(tag, "OnCheckMailBoxProc data is null");
		}
	}

	/**
	 * Same flow as OnCheckMailBoxProc, applied to mail content responses.
	 */
	void OnGetMailContentProc(byte[] data) {
		Log.i(tag, "OnGetMailContentProc");
		if (null != data) {
			MailContentResponse response = new MailContentResponse();
			if (response.Decode(data))
			{
			    synchronized (_observers) {
				    for (IMailObserver observer : _observers) {
				    	if (null != observer) {
							observer.OnGetMailContentProc(response);
						}
	    			}
			    }
			} else {
				Log.e(tag, "OnGetMailContentProc Decode Fail");
			}
		} else {
			Log.e(tag, "OnGetMailContentProc data is null");
		}
	}

	void OnExtractAccessoryProc(byte[] data) {
		Log.i(tag, "OnExtractAccessoryProc");
		if (null != data) {
			ExtractAccessoryResponse response = new ExtractAccessoryResponse();
			if (response.Decode(data))
			{
			    synchronized (_observers) {
				    for (IMailObserver observer : _observers) {
				    	if (null != observer) {
							observer.OnExtractAccessoryProc(response);
						}
	    			}
			    }
			} else {
				Log.e(tag, "OnExtractAccessoryProc Decode Fail");
			}
		} else {
			Log.e(tag, "OnExtractAccessoryProc data is null");
		}
	}

	void OnDeleteMailProc(byte[] data) {
		Log.i(tag, "OnDeleteMailProc");
		if (null != data) {
			DeleteMailResponse response = new DeleteMailResponse();
			if (response.Decode(data))
			{
			    synchronized (_observers) {
				    for (IMailObserver observer : _observers) {
				    	if (null != observer) {
							observer.OnDeleteMailProc(response);
						}
	    			}
			    }
			} else {
				Log.e(tag, "OnDeleteMailProc Decode Fail");
			}
		} else {
			Log.e(tag, "OnDeleteMailProc data is null");
		}
	}

	////////////////////////////////////////////////////////////////////////
	// map natives
	private native long nativeMailCheck(byte[] data, int data_len);
	private native long nativeMailGetContent(byte[] data, int data_len);
	private native long nativeMailExtractAccessory(byte[] data, int data_len);
	private native long nativeMailDelete(byte[] data, int data_len);
	
}
