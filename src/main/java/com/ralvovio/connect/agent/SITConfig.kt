/*
 * Holds the settings needed to reach a management server: address, bootstrap token, certificate
 * fingerprint, certificate-check and GUI flags, optional tags, plus a storage path and extra
 * parameters set after construction. A static factory turns a tag array into a list for Java
 * callers. Equality and hashing cover every field except additionalParams.
 */
package com.ralvovio.connect.agent

class SITConfig(
        var managementServerAddress: String = "",
        var bootstrapToken: String = "",
        var serverCertFingerprint: String = "",
        var disableCertCheck: Boolean = false,
        var useGui: Boolean = true,
        var tags: List<AgentTag>? = null
) {
    var storagePath: String = ""
    /**
     * Left out of equals and hashCode, so two configs that differ only here compare equal.
     */
    var additionalParams: Map<String, String> = mapOf()

    companion object {
        @JvmStatic
        fun create(
            managementServerAddress: String,
            bootstrapToken: String,
            serverCertFingerprint: String,
            disableCertCheck: Boolean,
            useGui: Boolean,
            tags: Array<AgentTag>?
        ): SITConfig {
            // A null tag array stays null rather than becoming an empty list, and equals treats
            // null and empty as different.
            return SITConfig(managementServerAddress, bootstrapToken, serverCertFingerprint, disableCertCheck, useGui, tags?.toList())
        }
    }

    /**
     * Only the address is checked, so a config with a token but an empty address counts as not
     * configured.
     */
    fun isConfigured() = managementServerAddress.isNotEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SITConfig

        if (managementServerAddress != other.managementServerAddress) return false
        if (bootstrapToken != other.bootstrapToken) return false
        if (serverCertFingerprint != other.serverCertFingerprint) return false
        if (disableCertCheck != other.disableCertCheck) return false
        // List equality compares elements in order, and null equals only null.
        if (tags != other.tags) return false
        if (storagePath != other.storagePath) return false
        if (useGui != other.useGui) return false

        return true
    }

    override fun hashCode(): Int {
        var result = managementServerAddress.hashCode()
        result = 31 * result + bootstrapToken.hashCode()
        result = 31 * result + serverCertFingerprint.hashCode()
        result = 31 * result + disableCertCheck.hashCode()
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + storagePath.hashCode()
        result = 31 * result + useGui.hashCode()
        return result
    }
}
