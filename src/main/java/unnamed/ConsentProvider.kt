/*
 * Interface that supplies the consent state, analytics consent and sampling rate. Its awaitConsent
 * returns at once unless overridden.
 */
package unnamed

interface ConsentProvider{

    fun getConsentState(): ConsentState

    fun getAnalyticsConsent(): Boolean?

    fun getSamplingRate(): Double?

    suspend fun awaitConsent(){}

}
