/*
 * Lets the user choose from tags passed as one semicolon-separated string, and returns the
 * adapter's selection under SELECTED_TAGS with RESULT_OK when OK is pressed.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.adapters.TagAdapter;
import com.obbefen.nibis.ontouchmobile.viewmodels.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagListActivity extends Activity {

    /**
     * Intent extra keys shared with the calling activity.
     */
    public static String POSSIBLE_TAGS = "PossibleTags";
    public static String SELECTED_TAGS = "SelectedTags";

    private List<Tag> Tags;
    private ListView TagList;
    private TagAdapter TagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);

        Tags = new ArrayList<>();
        String possibleTags = getIntent().getStringExtra(POSSIBLE_TAGS);
        // Each piece becomes one Tag: "a;b;c" gives three tags, "a;;b" gives an empty tag in the
        // middle, and String.split drops trailing empty pieces.
        String[] tags = possibleTags.split(";");
        for (String tag : tags) {
            Tags.add(new Tag(tag));
        }

        TagAdapter = new TagAdapter(this, Tags);

        TagList = findViewById(R.id.tag_list);
        TagList.setAdapter(TagAdapter);

        findViewById(R.id.tag_list_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns whatever the adapter reports as selected at the moment of the tap;
                // leaving with Back returns no data.
                intent.putExtra(SELECTED_TAGS,
                        TagAdapter.getSelected());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
