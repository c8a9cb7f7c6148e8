/*
 * Launches the system speech recognizer and interprets its result Intent in one of three ways: as
 * a "picture" command, as an integer, or as student names. Each handler reads the EXTRA_RESULTS
 * list of candidate phrases, calls one listener method on success and otherwise shows a toast. The
 * handlers expect the Intent delivered to onActivityResult for the request started by
 * speechRecognize. Student lookup compares Metaphone phonetic codes of spoken words with codes of
 * each student's first and last name, so words that sound alike can match.
 */
package com.norvario.kintouch.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.language.Metaphone;

public class SpeechRecognitionHelper {

    /**
     * Because -1 is the sentinel, a spoken "-1" is treated as not a number.
     */
    public static final int IS_NOT_NUMBER = -1;
    private static Metaphone metaphone = new Metaphone();

    /**
     * Every callback receives the original result Intent along with any parsed value.
     */
    public interface SpeechRecognitionListener {
        void recognitionTakePhoto(Intent data);

        void recognitionAttendance(Intent data);

        void recognitionNumber(Intent data, int number);

        void recognitionStudent(Intent data, ArrayList<StudentModel> studentModels);
    }

    /**
     * The recognizer's result arrives in the activity's onActivityResult under requestCode; prompt
     * is shown in the recognizer UI.
     */
    public static void speechRecognize(final Activity activity, int requestCode, String prompt) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognizer reads a BCP 47 tag string such as "en-US"; toLanguageTag exists from API 21.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Locale.getDefault().toLanguageTag() : Locale.getDefault().toString().replace('_', '-'));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Candidates are checked in order; the first containing "picture" in any case, such as "Take a
     * Picture", triggers the photo callback and stops the scan.
     */
    public static void handleRecognizedSpeech(Intent data, SpeechRecognitionListener speechRecognitionListener) {
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        LogHelper.d(LogHelper.getTag(SpeechRecognitionHelper.class), matches.toString());
        for (String s: matches){
            LogHelper.d("s", s);
            if (s.toLowerCase().contains("picture")){
                speechRecognitionListener.recognitionTakePhoto(data);
                return;
            }
        }
        Toast.makeText(App.getInstance(), R.string.command_not_found, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports the first candidate that parses whole as an int: for ["twelve", "12"], "twelve"
     * fails and 12 is reported.
     */
    public static void getNumber(Intent data, SpeechRecognitionListener speechRecognitionListener){
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        LogHelper.d(LogHelper.getTag(SpeechRecognitionHelper.class), matches.toString());
        for (String s: matches){
            LogHelper.d("s", s);
            int number = getNumber(s);
            if (number != IS_NOT_NUMBER){
                speechRecognitionListener.recognitionNumber(data, number);
                return;
            }
        }
        // The toast lists each candidate on its own line after the heading.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("It's not number");
        for (String s: matches){
            stringBuilder.append("\n");
            stringBuilder.append(s);
        }
        Toast.makeText(App.getInstance(), stringBuilder.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The whole string must be an integer, so "12 students", " 12" or a value beyond int range all
     * give IS_NOT_NUMBER.
     */
    private static int getNumber(String string){
        int result = IS_NOT_NUMBER;
        try{
            result = Integer.parseInt(string);
        }
        catch (NumberFormatException e){
            e.printStackTrace();
        }
        return result;
    }

    public static void findStudent(Intent data, List<StudentModel> studentModels, SpeechRecognitionListener speechRecognitionListener){

        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // With no candidates the listener is not called.
        if (matches.isEmpty()){
            Toast.makeText(App.getInstance(), R.string.no_matches, Toast.LENGTH_SHORT).show();
        }
        else{

            // Words from all candidates are pooled into one list, so the same code can appear more
            // than once.
            ArrayList<String> metaphoneMatches = new ArrayList<>();
            for (int i = 0; i < matches.size(); i++){
                String[] splitArray = matches.get(i).toLowerCase().split("\\s+");
                for (int j = 0; j < splitArray.length; j++){
                    metaphoneMatches.add(metaphone.metaphone(splitArray[j]));
                }
            }

            // Both lists run parallel to studentModels: index i holds the codes for student i,
            // with inner spaces removed so a two-part name is encoded as one word.
            ArrayList<String> metaphoneStudentFirstNames = new ArrayList<>();
            ArrayList<String> metaphoneStudentLastNames = new ArrayList<>();
            for (int i = 0; i < studentModels.size(); i++){
                metaphoneStudentFirstNames.add(metaphone.metaphone(studentModels.get(i).getFirstName().toLowerCase().replaceAll("\\s+","")));
                metaphoneStudentLastNames.add(metaphone.metaphone(studentModels.get(i).getLastName().toLowerCase().replaceAll("\\s+","")));
                LogHelper.d("metaphoneStudentFirstNames", metaphoneStudentFirstNames.get(i));
                LogHelper.d("metaphoneStudentLastNames", metaphoneStudentLastNames.get(i));
            }

            ArrayList<StudentModel> recognizedStudentModels = new ArrayList<>();

            for (String s : metaphoneMatches) {
                LogHelper.d("s", s);
                for (int i = 0; i < studentModels.size(); i++){
                    // Any single spoken word matching either name selects the student, so a shared
                    // last name can select several students at once.
                    if (s.equals(metaphoneStudentFirstNames.get(i)) || s.equals(metaphoneStudentLastNames.get(i))){
                        StudentModel studentModel = studentModels.get(i);
                        LogHelper.d("studentName", studentModel.getName());
                        // Keeps each student once even when several words match them.
                        if(!recognizedStudentModels.contains(studentModel)){
                            recognizedStudentModels.add(studentModel);
                        }
                    }
                }
            }

            // Students are passed in the order their first matching word appeared.
            if (!recognizedStudentModels.isEmpty()){
                speechRecognitionListener.recognitionStudent(data, recognizedStudentModels);
            }
            else {
                Toast.makeText(App.getInstance(), R.string.not_recognized, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
