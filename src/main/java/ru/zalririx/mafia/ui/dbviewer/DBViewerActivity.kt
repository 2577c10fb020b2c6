package ru.zalririx.mafia.ui.dbviewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalririx.mafia.db.MafiaDatabase

/**
 * Debug screen, opened from the debug sheet: the app database's tables, each with its row count.
 */
class DBViewerActivity : AppCompatActivity() {

    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, DBViewerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply { setPadding(32, 32, 32, 32) }
        setContentView(ScrollView(this).apply { addView(text) })
        lifecycleScope.launch {
            text.text = withContext(Dispatchers.IO) { tableSummary() }
        }
    }

    private fun tableSummary(): String {
        val db = MafiaDatabase.instance(applicationContext).openHelper.readableDatabase
        val tables = db.query("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", arrayOf("table")).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        return tables.joinToString("\n") { table ->
            val count = db.query("SELECT COUNT(*) FROM `$table`").use { c -> if (c.moveToFirst()) c.getLong(0) else 0L }
            "$table: $count"
        }
    }
}
