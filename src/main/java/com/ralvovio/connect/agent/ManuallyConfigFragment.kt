/*
 * Lets the user enter a Management Console address and port, check that a connection can be made,
 * and hand the pair back as the fragment result. The Connect button reads and validates the
 * inputs, then starts the CoreStarter. It turns into a Cancel button and shows a checking message.
 * CoreStarter reports back through mcConnectionResult, which moves to the UI thread. On success
 * the address and port are returned. On failure a message appears with a "Continue anyway" link
 * that returns them without a successful check. Editing either input, pressing Cancel or
 * destroying the fragment cancels the running check.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvovio.syncbase.ui.table.createCenteredTitleRow
import com.ralvovio.syncbase.ui.table.createCustomRow
import com.ralvovio.syncbase.ui.table.createTextInputRow
import unnamed.AccessibilityUtils
import unnamed.BaseTableFragment
import unnamed.ContentTableCell
import unnamed.EditTextRow
import unnamed.LayoutParamsFactory
import unnamed.Logger
import unnamed.CoreStarter
import unnamed.TableContext
import unnamed.setHtmlWithLinks

class ManuallyConfigFragment : BaseTableFragment() {

    override fun getTitle() = Logger.makeTag("ManuallyConfigFragment")

    /**
     * Holds the only CoreStarter. Its state decides whether the button starts a check or cancels
     * one, and it must be cancelled in onDestroy so no result arrives after the fragment is gone.
     */
    private var checker = CoreStarter(::mcConnectionResult)

    override fun onDestroy() {
        super.onDestroy()
        checker.cancel()
    }

    // Rows: 1 - address and port inputs, 2 - connection status, 3 - Connect button
    override fun createTableContext() = table {
            section {
            }
            // Three cells: address at index 0, a fixed-width colon separator at index 1, and port
            // at index 2. readAddressInput reads cells 0 and 2 by these indices, so reordering
            // cells breaks it.
            horizontalSection(showDivider = true, weights = arrayOf(0.85f, 0f, 0.15f)) {
                createTextInputRow(title = "Management Console address", hint = "") { stopChecking() }
                createCustomRow { ctx ->
                    val layout = FrameLayout(ctx)
                    val verticalAddress = TextView(ctx).apply {
                        setTextColor(tableContext.colors.textColor)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                        text = ":"
                    }
                    layout.addView(verticalAddress, LayoutParamsFactory.createFrame(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 4))
                    layout
                }
                createTextInputRow(title = "Port", hint = "8444", inputType = InputType.TYPE_CLASS_NUMBER) { stopChecking() }
            }
            section(hasDivider = false) {
                this.isVisible = false
                createCustomRow { context ->
                    CheckingConnectionView(context, this@table.tableContext) {
                        readAddressInput()?.let { setResultAddress(it.first, it.second) }
                    }
                }
            }
            section(description = "Connect to the Management Console using address.") {
                createCenteredTitleRow(title = "Connect", color = 0xFF0097EE.toInt()) {
                    readAddressInput()?.let { addr ->
                        if (checker.state == CoreStarter.StartState.WAITING) {
                            checker.cancel()
                        }
                        else {
                            // Any earlier check is cancelled first so only one runs at a time.
                            checker.cancel()
                            checker.start(addr)
                            getToolbarController()?.setProgressVisible(true)
                            // applyConnectionResult undoes this colour and label change for every
                            // result, including ignored ones.
                            table.getRow(3).getTypedRow(0).content.titleView.setTextColor(this@table.tableContext.colors.accent)
                            table.getRow(3).getTypedRow(0).content.titleView.text = "Cancel"
                            val checkingView = table.getRow(2).getRowAt(0, ContentTableCell::class).content as CheckingConnectionView
                            checkingView.setCheckingConnection()
                        }
                    }
                }
            }
        }

    class CheckingConnectionView(context: Context, tableContext: TableContext, val callback: ()->Unit) : FrameLayout(context) {
        private val textView = TextView(context).apply {
            setTextColor(tableContext.colors.textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }

        init {
            addView(textView, LayoutParamsFactory.createFrame(MATCH_PARENT, WRAP_CONTENT, 16, 2, 16, 0))
        }

        private fun setText(text: String) {
            textView.text = text
        }

        fun clearText() =
            setText("")

        fun setCheckingConnection() =
            setText("Checking connection...")

        fun setConnectionFailed(reason: String?) =
            textView.setHtmlWithLinks("${if(reason != null) "Connection failed. $reason" else "Connection failed"}. <a href=\"\">Continue anyway</a>.") { callback() }
    }

    private fun stopChecking() {
        checker.cancel()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Configure your Agent")
    }

    private fun setResultAddress(address: String, port: Int) {
        setResult(-1, Bundle().apply { putString("address", address); putInt("port", port) })
    }

    /**
     * Returns null when either field is empty, when the port is not an integer, or when it is
     * above 65535. For example, "8444" gives 8444, while "70000" or "84a4" gives null.
     */
    private fun readAddressInput(): Pair<String, Int>? {
        val address = table.getRow(1).getRowAt(0, EditTextRow::class).editText.text.toString()
        val portString = table.getRow(1).getRowAt(2, EditTextRow::class).editText.text.toString()

        if (address.isEmpty() || portString.isEmpty())
            return null

        val port = runCatching{portString.toInt()}.getOrNull() ?: return null

        if (port > 65535) return null

        return Pair(address, port)
    }

    private fun mcConnectionResult(result: CoreStarter.StartResult, reason: String?) {
        runOnUiThread { applyConnectionResult(result, reason) }
    }

    private fun applyConnectionResult(result: CoreStarter.StartResult, reason: String?) {
        when (result) {
            // Reads the fields again instead of using the address the check started with. If the
            // fields no longer validate, no result is set.
            CoreStarter.StartResult.SUCCESS -> readAddressInput()?.also { setResultAddress(it.first, it.second) }
            CoreStarter.StartResult.FAIL -> (table.getRow(2).getRowAt(0, ContentTableCell::class).content as CheckingConnectionView).setConnectionFailed(reason)
            CoreStarter.StartResult.CANCEL -> (table.getRow(2).getRowAt(0, ContentTableCell::class).content as CheckingConnectionView).clearText()
            else -> {/* Ignore */}
        }
        // Runs after every branch, so the button always returns to "Connect" and the toolbar
        // progress stops.
        table.getRow(3).getTypedRow(0).content.titleView.setTextColor(table.tableContext.colors.primary)
        table.getRow(3).getTypedRow(0).content.titleView.text = "Connect"
        getToolbarController()?.setProgressVisible(false)
        AccessibilityUtils.setAccessibilityEnabled(table.getRow(1).view, true)
    }

}
