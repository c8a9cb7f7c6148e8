/*
 * Collects card number, expiry, CVV and cardholder names, checks them while they are typed, and on
 * save exchanges them for a card token before registering the card with the app's own API. Input
 * comes either from typing, which the three validators filter and check, or from a card.io scan
 * whose result is written back into the same fields. saveCard builds an XML request and posts it
 * through the payment service. parseResponse reads the reply, hasError and hasSslError decide
 * whether to stop, and addConvergeCard forwards the extracted values. The shared progressDialog is
 * dismissed by whichever step ends that asynchronous chain, on success or on error.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DateKeyListener;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.response.ConvergeCardInfoResponse;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.payment.CardNumberValidator;
import com.norvario.kintouch.utils.payment.ExpiryValidator;
import com.norvario.kintouch.utils.payment.FixedLengthValidator;
import com.norvario.kintouch.utils.payment.Validator;

import io.card.payment.CardIOActivity;
import io.card.payment.CardType;
import io.card.payment.CreditCard;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Its views are bound in onCreateView, set up in onViewCreated, and read again by isValid and
 * saveCard.
 */
public class AddNewPaymentFragment extends Fragment{

    /**
     * These five fields are null until ButterKnife.inject runs in onCreateView, so any code that
     * touches them must run after the view exists.
     */
    @InjectView(R.id.et_card_number)
    EditText editTextCardNumber;
    @InjectView(R.id.et_expiry)
    EditText editTextExpiry;
    @InjectView(R.id.et_cvv)
    EditText editTextCvv;
    @InjectView(R.id.et_first_name)
    EditText editTextFirstName;
    @InjectView(R.id.et_last_name)
    EditText editTextLastName;

    /**
     * Each validator acts as both an InputFilter and a TextWatcher on its own field. isValid later
     * asks each one for its verdict.
     */
    private Validator numberValidator;
    private Validator expiryValidator;
    private Validator cvvValidator;

    /**
     * A new dialog is created on every save. The network callbacks and catch blocks dismiss
     * whatever this field references at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * onActivityResult matches this code to recognise results that come back from the scanner.
     */
    public static final int CARD_SCAN_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the save action does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_new_payment, container, false);
        // Injection has to happen here, before onViewCreated reads the fields.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Names are prefilled only when a non-empty value is stored. Otherwise the fields keep
        // whatever the layout gives them.
        if (!TextUtils.isEmpty(Prefs.getString(R.string.pref_user_first_name))) {
            editTextFirstName.setText(Prefs.getString(R.string.pref_user_first_name));
        }

        if (!TextUtils.isEmpty(Prefs.getString(R.string.pref_user_last_name))) {
            editTextLastName.setText(Prefs.getString(R.string.pref_user_last_name));
        }

        // card number
        editTextCardNumber.setMaxLines(1);
        editTextCardNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        numberValidator = new CardNumberValidator();
        editTextCardNumber.addTextChangedListener(numberValidator);
        // setFilters replaces any filters from the layout. DigitsKeyListener runs first and
        // removes non-digit input, then numberValidator filters what remains.
        editTextCardNumber.setFilters(new InputFilter[]{
                new DigitsKeyListener(), numberValidator
        });
        editTextCardNumber.addTextChangedListener(new TextWatcherClearError(editTextCardNumber));
        // This watcher is added after numberValidator. TextView calls watchers in the order they
        // were added, so the validator sees each edit before this watcher reads getValue().
        // cvvValidator is assigned later in this method, but always before any edit can fire this
        // watcher, so the cast below never sees a null reference.
        editTextCardNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // the required CVV length depends on the card type
                CardType type = CardType.fromCardNumber(numberValidator.getValue());
                FixedLengthValidator lengthValidator = (FixedLengthValidator) cvvValidator;
                // The required length starts at 4 and is replaced on each edit. For example, a
                // card type whose cvvLength() is 3 lowers the requirement to 3.
                lengthValidator.requiredLength = type.cvvLength();
            }
        });

        // expiry
        editTextExpiry.setMaxLines(1);
        editTextExpiry.setInputType(InputType.TYPE_CLASS_PHONE);
        expiryValidator = new ExpiryValidator();
        // DateKeyListener accepts digits and date separators, so a value such as 03/27 can be
        // typed before expiryValidator filters it.
        editTextExpiry.setFilters(new InputFilter[]{
                new DateKeyListener(), expiryValidator
        });
        editTextExpiry.addTextChangedListener(expiryValidator);
        editTextExpiry.addTextChangedListener(new TextWatcherClearError(editTextExpiry));

        // cvv

        editTextCvv.setMaxLines(1);
        editTextCvv.setInputType(InputType.TYPE_CLASS_PHONE);
        // The requirement starts at 4 before any card number is known, and the card-number watcher
        // above overwrites it.
        int length = 4;
        cvvValidator = new FixedLengthValidator(length);
        editTextCvv.setFilters(new InputFilter[]{
                new DigitsKeyListener(), cvvValidator
        });
        editTextCvv.addTextChangedListener(cvvValidator);
        editTextCvv.addTextChangedListener(new TextWatcherClearError(editTextCvv));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean f = false;
        // The home item closes the hosting activity and reports the item as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                f = true;
                break;
            case R.id.action_save:
                saveCard();
            default:
                f = super.onOptionsItemSelected(item);
                break;
        }
        return f;
    }

    @OnClick(R.id.button_scan_card)
    void scanCard() {
        // The keyboard is hidden before control passes to the scanner screen.
        hideKeyboard();
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        // Both extras ask the scanner to also collect expiry and CVV. onActivityResult still
        // checks each one, because a result may lack them.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);

        startActivityForResult(scanIntent, CARD_SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked. Any return for this request that carries a scan extra
        // fills the fields, and a return without data or without that extra leaves them as they
        // were.
        if (requestCode == CARD_SCAN_REQUEST_CODE) {
            if ((data != null) && (data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))) {

                // clear card data
                editTextCardNumber.getText().clear();
                // Clearing first matters for expiry and CVV: if the scan lacks them, the old
                // values would otherwise stay beside the new card number.
                editTextExpiry.getText().clear();
                editTextCvv.getText().clear();

                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                // The formatted number contains spaces, which saveCard removes before sending.
                editTextCardNumber.setText(scanResult.getFormattedCardNumber());
                if (scanResult.isExpiryValid()) {
                    DecimalFormat mFormat = new DecimalFormat("00");
                    // The month is padded to two digits and the year keeps only its last two
                    // digits, so month 3 gives 03 at the start of the MM/YY text.
                    String expiry = mFormat.format(scanResult.expiryMonth) + "/" + scanResult.expiryYear % 100;
                    editTextExpiry.setText(expiry);
                }
                // cvv is null when the scanner did not capture one, and the CVV field then stays
                // empty.
                if (scanResult.cvv != null) {
                    editTextCvv.setText(scanResult.cvv);
                }
            }
        }
    }

    private void saveCard() {
        // isValid has already marked the bad fields with errors, so the toast only adds a general
        // prompt.
        if (!isValid()) {
            Toast.makeText(getActivity(), getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
            return;
        }

        LogHelper.e("TAG", "saveCard");

        hideKeyboard();

        // The dialog cannot be dismissed by touching outside it, so it stays up until a callback
        // or catch block closes it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            // Element order in the output follows the order of the appendChild calls below, all
            // placed under one txn root.
            Document document = documentBuilder.newDocument();
            // root element
            Element rootElement = document.createElement("txn");
            document.appendChild(rootElement);

            Element element = document.createElement("ssl_transaction_type");
            element.appendChild(document.createTextNode("ccgettoken"));
            rootElement.appendChild(element);

            element = document.createElement("ssl_merchant_id");
            element.appendChild(document.createTextNode("YOUR_MERCHANT_ID"));
            rootElement.appendChild(element);

            element = document.createElement("ssl_user_id");
            element.appendChild(document.createTextNode("YOUR_USER_ID"));
            rootElement.appendChild(element);

            element = document.createElement("ssl_pin");
            element.appendChild(document.createTextNode("YOUR_PIN"));
            rootElement.appendChild(element);

            // card info
            element = document.createElement("ssl_card_number");
            // Spaces are stripped, so 1234 5678 is sent as 12345678.
            element.appendChild(document.createTextNode(editTextCardNumber.getText().toString().replace(" ", "")));
            rootElement.appendChild(element);

            element = document.createElement("ssl_exp_date");

            // Removing the slash sends MM/YY as MMYY, for example 03/27 as 0327.
            String expiry = editTextExpiry.getText().toString().replace("/", "");
            element.appendChild(document.createTextNode(expiry));
            rootElement.appendChild(element);

            // other elements
            element = document.createElement("ssl_show_form");
            element.appendChild(document.createTextNode("false"));
            rootElement.appendChild(element);

            element = document.createElement("ssl_verify");
            element.appendChild(document.createTextNode("Y"));
            rootElement.appendChild(element);

            element = document.createElement("ssl_add_token");
            element.appendChild(document.createTextNode("Y"));
            rootElement.appendChild(element);

            element = document.createElement("ssl_cvv2cvc2");
            element.appendChild(document.createTextNode(editTextCvv.getText().toString()));
            rootElement.appendChild(element);

            element = document.createElement("ssl_first_name");
            element.appendChild(document.createTextNode(editTextFirstName.getText().toString()));
            rootElement.appendChild(element);

            element = document.createElement("ssl_last_name");
            element.appendChild(document.createTextNode(editTextLastName.getText().toString()));
            rootElement.appendChild(element);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // Without the declaration, the serialized text begins directly with the txn element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            // The regex removes every carriage return and line feed, so the whole request is sent
            // as a single line.
            String output = writer.getBuffer().toString().replaceAll("\n|\r", "");

            // The call is asynchronous, so saveCard returns right away and the dialog stays up
            // until one of the callbacks acts.
            App.getInstance().getPaymentApiService().processXmlDo(output, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    // A successful HTTP reply does not yet mean the token was issued.
                    // parseResponse decides that and keeps the dialog open while it continues.
                    parseResponse(response);
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();

                    int errorMessage;
                    // Only connectivity failures get the network message. HTTP and conversion
                    // errors all map to the server-error text.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = R.string.check_your_network_connection;
                    } else {
                        errorMessage = R.string.internal_server_error;
                    }

                    // getActivity() is null once the fragment has detached, so the dialog is
                    // skipped if the user has already left.
                    Activity activity = getActivity();
                    if (activity != null) {
                        DialogHelper.showErrorDialog(activity, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Activity activity = getActivity();
            if (activity != null) {
                DialogHelper.showErrorDialog(activity, R.string.incorrect_data);
            }
        }
    }

    private void parseResponse(Response response) {
        try {
            // The body is cast to TypedByteArray and decoded with the platform default charset.
            // Any other body type throws ClassCastException, which reaches the catch below.
            String bodyString = new String(((TypedByteArray) response.getBody()).getBytes());

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Entity references are kept as nodes in the parsed tree instead of being replaced by
            // their content.
            documentBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            Document document = documentBuilder.parse(new InputSource(new StringReader(bodyString)));

            // The second check runs only when the first finds nothing, so a single reply produces
            // at most one error dialog. When neither check finds an error, the card is registered.
            if (!hasError(document) && !hasSslError(document)) {

                // Each value is taken from the first element with that tag. A missing tag leaves
                // the value null, and the null is passed on unchanged.
                NodeList nodeListToken = document.getElementsByTagName("ssl_token");
                NodeList nodeListCardDescription = document.getElementsByTagName("ssl_card_short_description");
                NodeList nodeListExpDate = document.getElementsByTagName("ssl_exp_date");
                NodeList nodeListCardType = document.getElementsByTagName("ssl_card_type");
                NodeList nodeListCardNumber = document.getElementsByTagName("ssl_card_number");

                String token = null;
                if (nodeListToken.getLength() > 0) {
                    // An element that is present but empty has no first child, and the resulting
                    // NullPointerException is reported through the catch as incorrect data.
                    token = nodeListToken.item(0).getFirstChild().getTextContent();
                }

                String cardDescription = null;
                if (nodeListCardDescription.getLength() > 0) {
                    cardDescription = nodeListCardDescription.item(0).getFirstChild().getTextContent();
                }

                String expDate = null;
                if (nodeListExpDate.getLength() > 0) {
                    expDate = nodeListExpDate.item(0).getFirstChild().getTextContent();
                }

                String cardType = null;
                if (nodeListCardType.getLength() > 0) {
                    cardType = nodeListCardType.item(0).getFirstChild().getTextContent();
                }

                String cardNumber = null;
                if (nodeListCardNumber.getLength() > 0) {
                    cardNumber = nodeListCardNumber.item(0).getFirstChild().getTextContent();
                }

                // The full reply text is sent along with the extracted fields.
                addConvergeCard(bodyString, token, cardDescription, expDate, cardType, cardNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Activity activity = getActivity();
            if (activity != null) {
                DialogHelper.showErrorDialog(activity, R.string.incorrect_data);
            }
        }
    }

    /**
     * The text of the first errorName element is shown as the dialog message, and the dialog is
     * dismissed before the error dialog appears.
     */
    private boolean hasError(Document document) {
        boolean errorFound = false;

        NodeList nodeListErrorName = document.getElementsByTagName("errorName");
        if (nodeListErrorName.getLength() > 0) {
            progressDialog.dismiss();

            String errorName = nodeListErrorName.item(0).getFirstChild().getTextContent();
            Activity activity = getActivity();
            if (activity != null) {
                DialogHelper.showErrorDialog(activity, errorName);
            }

            errorFound = true;
        }

        return errorFound;
    }

    private boolean hasSslError(Document document) {
        boolean errorFound = false;

        // Only an ssl_result of exactly "1" stops the flow. Any other value, or no ssl_result at
        // all, lets parsing continue. The dialog then shows the raw value itself.
        NodeList nodeListSslResult = document.getElementsByTagName("ssl_result");
        if (nodeListSslResult.getLength() > 0) {
            String errorValue = nodeListSslResult.item(0).getFirstChild().getTextContent();
            if (errorValue.equals("1")) {
                progressDialog.dismiss();

                Activity activity = getActivity();
                if (activity != null) {
                    DialogHelper.showErrorDialog(activity, errorValue);
                }

                errorFound = true;
            }
        }

        return errorFound;
    }

    /**
     * This is the second network call in the chain, and the progress dialog shown by saveCard is
     * still up when it starts.
     */
    private void addConvergeCard(String bodyString, String token, String cardDescription, String expDate, String cardType, String cardNumber) {
        App.getInstance().getApiService()
                .addConvergeCard(cardDescription, expDate, token, cardType, cardNumber, bodyString, new Callback<ConvergeCardInfoResponse>() {
                    @Override
                    public void success(ConvergeCardInfoResponse convergeCardInfoResponse, Response response) {

                        progressDialog.dismiss();

                        Activity activity = getActivity();
                        if (activity != null) {
                            Toast.makeText(activity, R.string.card_added, Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the activity that started this screen that a card
                            // was added.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        progressDialog.dismiss();

                        int errorMessage;
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessage = R.string.check_your_network_connection;
                        } else {
                            errorMessage = R.string.internal_server_error;
                        }

                        Activity activity = getActivity();
                        if (activity != null) {
                            DialogHelper.showErrorDialog(activity, errorMessage);
                        }
                    }
                });
    }

    /**
     * Each of the three validators is always checked, without short-circuiting, so every bad field
     * gets its own error marker at once. The name fields are only tested for emptiness and never
     * get a marker.
     */
    private boolean isValid() {

        boolean isValidDataFormat = true;

        if (!numberValidator.isValid()) {
            editTextCardNumber.setError(getString(R.string.incorrect_data));
            isValidDataFormat = false;
        }

        if (!expiryValidator.isValid()) {
            editTextExpiry.setError(getString(R.string.incorrect_data));
            isValidDataFormat = false;
        }

        if (!cvvValidator.isValid()) {
            editTextCvv.setError(getString(R.string.incorrect_data));
            isValidDataFormat = false;
        }

        // A field can pass its validator yet still be empty, so each field's text is also required
        // to be non-empty.
        return isValidDataFormat && !TextUtils.isEmpty(editTextCardNumber.getText().toString())
                && !TextUtils.isEmpty(editTextExpiry.getText().toString())
                && !TextUtils.isEmpty(editTextCvv.getText().toString())
                && !TextUtils.isEmpty(editTextFirstName.getText().toString())
                && !TextUtils.isEmpty(editTextLastName.getText().toString());
    }

    /**
     * Any edit clears the error marker that isValid set on the field, so the marker stays visible
     * only until the user changes the text.
     */
    private class TextWatcherClearError implements TextWatcher {
        private EditText editText;

        public TextWatcherClearError(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editText.setError(null);
        }
    }

    private void hideKeyboard() {
        // When nothing has focus there is no window token to use, and the keyboard is left as it
        // is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
