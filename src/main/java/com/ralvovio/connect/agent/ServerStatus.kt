/*
 * A mutable snapshot of the server connection: its state, the last address, this agent's name and
 * the config in use. update copies all four fields in place from another ServerStatus and returns
 * true, or returns false and changes nothing for any other value. Every instance reports
 * identifier 1.
 */
package com.ralvovio.connect.agent

import unnamed.UpdatableState

class ServerStatus(
    var state: State,
    var lastAddress: String,
    var myName: String,
    var sitConfig: SITConfig
) : UpdatableState {
    companion object {
        @JvmStatic
        fun create(
            state: Int,
            lastAddress: String,
            myName: String,
            sitConfig: SITConfig
        ): ServerStatus {
            // The int is used as a position in the enum, so 0 gives NOT_CONFIGURED and 3 gives
            // CONNECTED. A value outside 0..6 throws ArrayIndexOutOfBoundsException.
            return ServerStatus(State.values()[state], lastAddress, myName, sitConfig)
        }
    }

    /**
     * Reordering or inserting constants changes what each int passed to create maps to.
     */
    enum class State {
        NOT_CONFIGURED,
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED,
        PENDING_APPROVAL,
        DECLINED,
        STOPPED
    }

    override fun update(newValue: Any): Boolean {
        (newValue as? ServerStatus)?.let {
            state = it.state
            lastAddress = it.lastAddress
            myName = it.myName
            // Assigns the other object's config reference, so both statuses then share one
            // SITConfig.
            sitConfig = it.sitConfig
            return true
        }

        return false
    }

    /**
     * Config comparison goes through SITConfig.equals, so a change only in additionalParams leaves
     * two statuses equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? ServerStatus)?.run {
            this@ServerStatus.state == state
                && this@ServerStatus.lastAddress == lastAddress
                && this@ServerStatus.myName == myName
                && this@ServerStatus.sitConfig == sitConfig
        } ?: false
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + lastAddress.hashCode()
        result = 31 * result + myName.hashCode()
        result = 31 * result + sitConfig.hashCode()
        return result
    }

    override val identifier: Long
        get() = 1.toLong()

    override fun toString(): String {
        return "ServerStatus(state=$state, lastAddress='$lastAddress', myName='$myName', sitConfig=$sitConfig)"
    }
}
