// Stands in for LiveDataBus (com.finance.util.bus, not served): an app-wide bus with one LiveData per key.
// Not sticky: an observer gets only what is sent after it started observing (a new ChargeActivity must not see
// an old pay result); one whose owner is in the background gets the latest of those when it comes back.
package com.finance.util.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object LiveDataBus {
    private class Bus : MutableLiveData<Any?>() {
        var sent = 0
    }

    private val buses = HashMap<String, Bus>()

    fun <T> observe(owner: LifecycleOwner, key: String, observer: Observer<T>) {
        val bus = buses.getOrPut(key, ::Bus)
        val sentBefore = bus.sent
        @Suppress("UNCHECKED_CAST")
        bus.observe(owner, Observer { if (bus.sent > sentBefore) observer.onChanged(it as T) })
    }

    fun send(key: String, value: Any) {
        val bus = buses.getOrPut(key, ::Bus)
        bus.sent++
        bus.value = value
    }

    fun removeObserve(owner: LifecycleOwner) {
        buses.values.forEach { it.removeObservers(owner) }
    }
}
