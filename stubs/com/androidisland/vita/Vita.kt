// Stands in for Vita (com.androidisland.vita, not served): startVita() on the Application sets up one
// app-wide ViewModel store; a view model got from `vita` (vita.get(X::class.java)) is shared by every
// screen for the life of the app.
package com.androidisland.vita

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

lateinit var vita: ViewModelProvider
    private set

fun Application.startVita() {
    vita = ViewModelProvider(ViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(this))
}
