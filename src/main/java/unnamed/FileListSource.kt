/*
 * Binds a reactive stream of storage file lists to list items created per context.
 */
package unnamed

import android.content.Context
import io.reactivex.Flowable
import com.ralvovio.syncbase.FileListItem

class FileListSource(
    dataProvider: Flowable<out List<StorageFile>>,
    itemProvider: (Context) -> FileListItem
) : AsyncListAdapter<StorageFile, FileListItem>(dataProvider, itemProvider)
