package cn.ralvovex.bodyknows.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.ralvovex.bodyknows.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * Base of the tab fragments. Subclasses register themselves on EventBus when their view is
 * created; the registration is dropped here when the fragment is destroyed.
 */
abstract class BaseFragment : Fragment() {

    abstract fun layoutRes(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(layoutRes(), container, false)

    open fun showToast(msg: String) {
        ToastUtil.show(context, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Not every subclass registers, so this only unregisters a fragment that did.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
