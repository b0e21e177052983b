/*
 * Tunnel for the WireGuard backend that reports a fixed name and passes each state change to a
 * listener. The listener is held only weakly, so it can be garbage collected, and after that state
 * changes are silently dropped.
 */
package wireguard.connection

import com.wireguard.android.backend.Tunnel
import com.wireguard.android.backend.Tunnel.State

import java.lang.ref.WeakReference

class StateTunnel(private val name: String, stateListener: StateListener?) : Tunnel {

    private val listener: WeakReference<StateListener> = WeakReference(stateListener)

    override fun getName(): String {
        return name
    }

    override fun onStateChange(newState: State) {
        val listener = listener.get()
        listener?.onStateChanged(newState)
    }

    interface StateListener {
        fun onStateChanged(newState: State)
    }
}
