/*
 * Implements StitchConflictHandler as a modal dialog that asks the user what to do when a new
 * stitch's key collides with an existing one: keep the original, save a renamed copy, or
 * overwrite. handleStitchConflict resets the per-conflict state, fills the chart and message, and
 * shows the dialog, blocking until the Ok listener has stored useStitch and action and hidden it.
 * For a rename or overwrite it then writes the chosen stitch into the library and a header group.
 * One instance can serve many conflicts; setMessage overrides the prompt for one shown conflict,
 * and getAction reports the latest outcome.
 */
package com.belledex.stitchlib;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.belledex.kv.utility.StitchUtil;
import com.belledex.kv.utility.Utils;
import com.belledex.kv.widgets.FeedbackPanel;
import com.belledex.kv.widgets.ValidatedStitchDefinitionTextField;
import com.belledex.obj.StitchDefinition;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StitchConflictDialog extends JDialog implements
        StitchConflictHandler {

    /**
     * Set by the Ok listener, or set to Ignored directly when the two stitches are the same and no
     * dialog is shown.
     */
    public static enum ConflictAction {
        Renamed, Ignored, Updated
    };

    StitchDefinition origStitch;
    StitchDefinition newStitch;
    StitchDefinition useStitch = null;
    JLabel messageLabel = new JLabel();
    final JButton okButton = new JButton("Ok");
    final ValidatedStitchDefinitionTextField nameField =
            new ValidatedStitchDefinitionTextField(12);
    final FeedbackPanel namePanel =
            new FeedbackPanel(nameField, nameField);
    final JRadioButton renameButton = new JRadioButton("Rename to: ");
    /**
     * When false, the ignore button is left off the form and rename starts selected, so the user
     * must rename or overwrite.
     */
    boolean useIgnoreOption=true;
    private ConflictAction action = null;

    private StitchComparisonChartPanel comparisonPanel=new StitchComparisonChartPanel();


    /**
     * Set by setMessage and cleared at the end of each conflict that shows the dialog, so a custom
     * prompt lasts for one such conflict.
     */
    boolean msgSet = false;

    public StitchConflictDialog() throws HeadlessException {
        this(true);
    }
    
    /**
     * Constructor
     * 
     * @throws HeadlessException
     */
    public StitchConflictDialog(boolean useIgnoreOption_) throws HeadlessException {
        // No owner frame; together with setLocationRelativeTo(null) the dialog is centered on the
        // screen.
        super((Frame)null);
        useIgnoreOption=useIgnoreOption_;
        initialize();
        
        
    }

    private void initialize() {
        // The window's close control does nothing, so Ok, the only place here that hides the
        // dialog, is how a choice gets recorded.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // ignore
            }
        });
        messageLabel.setBorder(BorderFactory
                .createEmptyBorder(0, 0, 10, 0));

        // Ignore starts selected only when useIgnoreOption is true, otherwise rename does.
        // Selections are never reset later, so a reused dialog opens with the previous choice.
        final JRadioButton ignoreButton =
                new JRadioButton("Ignore new stitch (Use pre-existing definition)",useIgnoreOption);
        renameButton.setSelected(!useIgnoreOption);
        final JRadioButton updateButton =
                new JRadioButton("Overwrite existing stitch with new stitch");
        
        ButtonGroup bg=new ButtonGroup();
        bg.add(ignoreButton);
        bg.add(renameButton);
        bg.add(updateButton);
        
        
        
        
        
        // Re-checks the widgets whenever the name's validation result changes, so Ok tracks the
        // typed name while rename is selected.
        nameField.addPropertyChangeListener(
                "VALIDATION_VALUE_CHANGED", new PropertyChangeListener(){

                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                      updateWidgetState();
                        
                    }});
        
        
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (renameButton.isSelected()) {
                    // Built with the StitchDefinition copy constructor from newStitch, then given
                    // the typed name as its key.
                    StitchDefinition stitchToUse =
                            new StitchDefinition(newStitch);
                    stitchToUse.setKey(nameField.getText());
                    useStitch = stitchToUse;
                    action = ConflictAction.Renamed;
                } else if (updateButton.isSelected()) {
                    useStitch = newStitch;
                    action = ConflictAction.Updated;
                } else {//ignored
                    useStitch = origStitch;
                    action = ConflictAction.Ignored;
                }
                
                Utils.debug( "WE did: " + action );
                setVisible(false);
            }
        });

        // Starts disabled; updateWidgetState enables it only while rename is selected.
        namePanel.setEnabled(false);
        JPanel renamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        renamePanel.add(renameButton);
        renamePanel.add(namePanel);
        
        ActionListener enableOKButtonListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateWidgetState();
            }

         
        };
        renameButton.addActionListener(enableOKButtonListener);
        ignoreButton.addActionListener(enableOKButtonListener);
        updateButton.addActionListener(enableOKButtonListener);
        
        
        
        FormLayout layout =
                new FormLayout("left:pref, 6dlu, left:pref:grow"); //$NON-NLS-1$
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        builder.append(messageLabel, 3);
        // Without the ignore option, the button still belongs to the group but is never shown, and
        // it starts unselected.
        if ( useIgnoreOption )
            builder.append("",ignoreButton);
        builder.append("",renamePanel);
        builder.append("",updateButton);
        
        

        builder.appendSeparator("Stitch Comparison Chart:");
        builder.append(comparisonPanel, 3);
        final JPanel  buttonPane =
                ButtonBarFactory.buildOKBar(okButton);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        
        builder.nextLine();
        builder.append(buttonPane,3);

        
        add(builder.getPanel());
        this.setTitle("Stitch Conflict");
        this.setModal(true);

    }

    /**
     * While rename is selected, Ok follows nameField.isValueValid(); any other choice enables Ok
     * unconditionally.
     */
    protected void updateWidgetState() {
        namePanel.setEnabled(renameButton.isSelected());
        if (renameButton.isSelected())
            okButton.setEnabled(nameField.isValueValid());
        else
            okButton.setEnabled(true);
        
    }

    /**
     * Sets the message shown at the top of the dialog in place of the default
     * one, for the next conflict only.
     * 
     * @param message_
     */
    public void setMessage(String message_) {
        messageLabel.setText(message_);
        msgSet = true;
    }

    @Override
    public StitchDefinition handleStitchConflict(
            StitchDefinition origStitch_,
            StitchDefinition newStitch_) {
        // Identical stitches skip the dialog entirely: action becomes Ignored, the method returns
        // null rather than origStitch, nothing is written to the library, and msgSet is left as it
        // was.
        if ( newStitch_.isSameAs(origStitch_)){//don't complain about the same stitch.
            action=ConflictAction.Ignored;
            return null;
        }
        
        // launch dialog and return results from that as the answer
        nameField.setText("");
        newStitch = newStitch_;
        origStitch = origStitch_;
        useStitch = null;
        action = null;

        Utils.debug("origStitch name " + origStitch.getName()
                + " newStitch name " + newStitch.getName());
        comparisonPanel.setStitchesToCompare(origStitch_, newStitch_);
       if (!msgSet) {
            messageLabel
                    .setText("<html>Another stitch with the key, <b>"
                            + newStitch.getKey()
                            + "</b>, already exists. <br>What would you like to do with the new stitch?</html>");
        }
        // Syncs the name panel and the Ok button with the current selection before showing, since
        // no listener has fired yet for this conflict.
        updateWidgetState();
        pack();
        setLocationRelativeTo(null);
        nameField.requestFocusInWindow();
        comparisonPanel.fixGridSizing();
        // Blocks here, because the dialog is modal, until the Ok listener hides it.
        setVisible(true);
        
        Utils.debug( "User has made choice Using: " + useStitch );
        Utils.debug( "Action: " + action );
        // Only Renamed or Updated results are stored; Ignored returns origStitch without touching
        // the library.
        if (useStitch != null && action!=ConflictAction.Ignored) {
            StitchUtil.setStitchInLibrary(useStitch);
            // Stitches with no group name are filed under USER_STITCHES_GROUP_KEY_STRING.
            StitchUtil.addStitchToHeaderGroupEvenIfGroupDoesntExist(
                    useStitch,
                    useStitch.getGroupName() != null ? useStitch
                            .getGroupName() : StitchUtil.USER_STITCHES_GROUP_KEY_STRING);
        }
        msgSet = false; // for the next Person
        return useStitch;
    }

    /**
     * Returns the outcome of the most recent call; it is null only while a shown conflict has no
     * choice yet.
     */
    public ConflictAction getAction() {
        return action;
    }
}
