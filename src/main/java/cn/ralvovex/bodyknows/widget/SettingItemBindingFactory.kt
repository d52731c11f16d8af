/*
 * Each call builds a new WidgetSettingItemBinding from the given context, inflated with no parent,
 * so the caller must attach its root.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.view.LayoutInflater

import cn.ralvovex.bodyknows.databinding.WidgetSettingItemBinding

internal class SettingItemBindingFactory(private val context: Context) :
    Function0<WidgetSettingItemBinding> {
    override fun invoke(): WidgetSettingItemBinding {
        return WidgetSettingItemBinding.inflate(LayoutInflater.from(context))
    }
}
