/*
 * Form for entering one sentence and its translation into the library whose id arrives in the
 * "sentlibid" extra. The inputs and the library id are package-visible fields, so
 * CreateSentenceClickListener, which is built with this activity, can read them when the commit
 * button is pressed.
 */
package jalrotra.remword.sentlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import jalrotra.remword.R;

public class CreateSentenceActivity extends Activity {
  EditText originalTextInput;
  EditText translateTextInput;
  private Button commitButton;
  String sentLibId;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.createsentence);
    sentLibId=getIntent().getStringExtra("sentlibid");
    originalTextInput=(EditText)findViewById(R.id.ct_originalText);
    translateTextInput=(EditText)findViewById(R.id.ct_translateText);
    commitButton=(Button)findViewById(R.id.ct_commit);
    commitButton.setOnClickListener(new CreateSentenceClickListener(this));
  }   
}
