/*
 * Runs one log call: it fills any empty extension payloads from the request's producers,
 * serializes the event into the request's payload bytes, and then hands the request to the
 * connected service with a status callback.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

public final class ClearcutLogRequest extends ApiCall
{
	public final LogRequestData clearcutLogger;

	public ClearcutLogRequest(LogRequestData request, ApiClient apiClient)
	{
		super(ClearcutLog.API, apiClient);
		this.clearcutLogger = request;
	}

	/**
	 * A failed call's result is the failing Status itself.
	 */
	@Override
	public final com.google.android.gms.common.api.Result onFailure(Status status)
	{
		return status;
	}

	@Override
	public final void doExecute(ApiSpec.Client client) throws RemoteException
	{
		ServiceClient serviceClient = (ClearcutServiceClient) client;
		StatusCallbackAdapter callback = new StatusCallbackAdapter(this);

		try
		{
			ClearcutLog.PayloadProducer producer;
			// Producers run only while the matching extension is still empty, so an extension set
			// beforehand is kept. They must run before the size is measured below, or their bytes
			// would be left out of the payload.
			if ((producer = clearcutLogger.primaryProducer) != null)
			{
				if (clearcutLogger.event.primaryExtension.length == 0)
					clearcutLogger.event.primaryExtension = producer.produce();
			}
			if ((producer = clearcutLogger.secondaryProducer) != null)
			{
				if (clearcutLogger.event.secondaryExtension.length == 0)
					clearcutLogger.event.secondaryExtension = producer.produce();
			}
			LiteMessage message = clearcutLogger.event;
			byte[] bytes = new byte[message.getSerializedSize()];
			LiteMessage.writeToByteArray(message, bytes, 0, bytes.length);
			clearcutLogger.payload = bytes;
		}
		catch (RuntimeException e)
		{
			// A producer or the serializer throwing fails the call with a Status, and the return
			// skips the service call entirely.
			Log.e("ClearcutLoggerApiImpl", "derived ClearcutLogger.MessageProducer ", e);
			setFailed(new Status(10, "MessageProducer"));
			return;
		}
		((ClearcutService) serviceClient.getService()).log(callback, clearcutLogger);
	}
}
