/*
 * A named tag value with mTime. Its identifier is the hash of the name alone, so equal names give
 * equal identifiers whatever the value.
 */
package com.ralvovio.connect.agent

import unnamed.Identifiable

data class AgentTag(
        var name: String,
        var value: String,
        var mTime: Long
) : Identifiable {
    override val identifier: Long
        get() = name.hashCode().toLong()

    companion object {
        @JvmStatic
        fun create(name: String, value: String, mTime: Long): AgentTag = AgentTag(name, value, mTime)
    }
}
