/*
 * Displays one FAQ entry. The title and content extras from ProblemActivity fill the body, and the
 * back button closes the screen.
 */
package tw.com.fenretor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import tw.com.fenretor.R
import tw.com.fenretor.base.BaseActivity

class ProblemContentActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_problem_content)

        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")

        val textInsideTitle = findViewById<TextView>(R.id.textInsideTitle)
        textInsideTitle.text = title
        val textContent = findViewById<TextView>(R.id.textContent)
        textContent.text = content

        initActionBar()
    }

    private fun initActionBar() {
        val textTitle = findViewById<TextView>(R.id.textTitle)
        // Here title is the activity's own title, not the extra, so the top bar and the body
        // heading can differ.
        textTitle.text = title
        val btnBack = findViewById<ImageView>(R.id.btnBack)
        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
