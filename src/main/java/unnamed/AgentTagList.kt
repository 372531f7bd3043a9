package unnamed

import android.content.Context
import io.reactivex.Flowable
import com.ralvovio.connect.agent.AgentTag
import com.ralvovio.connect.agent.AgentTagListItem

class AgentTagList(
    flowable: Flowable<out List<AgentTag>>
) : AsyncListAdapter<AgentTag, AgentTagListItem>(
    flowable,
    AgentTagItemFactory
) {
    /**
     * Builds a fresh AgentTagListItem for each call, bound to the given context.
     */
    object AgentTagItemFactory : Function1<Context, AgentTagListItem> {
        override fun invoke(context: Context): AgentTagListItem = AgentTagListItem(context)
    }
}
