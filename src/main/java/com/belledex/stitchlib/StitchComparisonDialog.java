/*
 * Shows two stitch definitions side by side in a comparison chart, with a single Ok button. The
 * constructor loads the chart from its first two arguments, builds the form in initialize (which
 * also makes the dialog modal), then sizes, centers and shows it. Because the dialog is modal,
 * construction blocks until Ok hides it.
 */
package com.belledex.stitchlib;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.belledex.kv.utility.Utils;
import com.belledex.obj.StitchDefinition;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class StitchComparisonDialog extends JDialog {
    
    StitchDefinition origStitch;
    StitchDefinition newStitch;
    StitchDefinition useStitch=null;
    final JButton okButton = new JButton("Ok");
    private StitchComparisonChartPanel comparisonPanel=new StitchComparisonChartPanel();
    
    /**
     * Constructor
     * 
     * @param parent -- the owner dialog
     * @param stitches -- what you want to compare first is original second is new one
     * @throws HeadlessException
     */
    public StitchComparisonDialog( JDialog parent,StitchDefinition... stitches )
            throws HeadlessException {
        super(parent);
        // The varargs must hold at least two entries, or this throws
        // ArrayIndexOutOfBoundsException; index 0 is the original, index 1 the new stitch, and any
        // further entries are ignored.
        comparisonPanel.setStitchesToCompare(stitches[0], stitches[1]);
        Utils.setupEscapeClosesDialog(this);
        initialize();
        pack();
        setLocationRelativeTo(null);//center it
        comparisonPanel.fixGridSizing();
        // Because initialize set the dialog modal, this call does not return until the dialog is
        // hidden, so the caller gets the object back only after the user is done.
        setVisible(true);//modal will cause us to stop here, until our job is done!
    }


    
    private void initialize() {
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hides rather than disposes, which ends the modal wait in the constructor.
                setVisible(false);
            }
        });
        

        // Two preferred-width columns with a 6dlu gap; appending with span 3 lets the chart and
        // the button bar stretch across both columns and the gap.
        FormLayout layout =
                new FormLayout("left:pref, 6dlu, left:pref:grow"); //$NON-NLS-1$
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        builder.append(comparisonPanel, 3);
        final JPanel  buttonPane =
                ButtonBarFactory.buildOKBar(okButton);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        
        builder.nextLine();
        builder.append(buttonPane,3);

        
        add(builder.getPanel());
        this.setTitle("Stitch Comparison");
        this.setModal(true);
    }
    

}
