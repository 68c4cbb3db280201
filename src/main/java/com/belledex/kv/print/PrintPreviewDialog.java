/*
 * Builds a modal dialog that lays out a chart, its legend, title, source, notes, tag line and
 * generated pattern text on one white panel. The user can copy that panel to the clipboard or open
 * it in a paged print preview. Each section and control is created lazily by a getter and cached
 * in a field, and the show/hide checkboxes bind to those same section components. The getters
 * therefore depend on order: the chart widget must exist before the legend, and the form panel
 * must exist before the option checkboxes. Switching layout empties the form panel, rebuilds it
 * from an XML constraint resource and restores each section's visibility. Most option states, the
 * legend type and the layout label are saved to application preferences on change and read back as
 * defaults by the next dialog.
 */
package com.belledex.kv.print;

import com.jgoodies.forms.factories.Borders;
import com.belledex.kv.ChartWidget;
import com.belledex.kv.LegendPanel;
import com.belledex.kv.LegendPanel.LegendType;
import com.belledex.kv.ScrollablePanel;
import com.belledex.kv.ShowHideCheckbox;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.table.ChartLegendTable;
import com.belledex.kv.utility.FilesystemUtilities;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;
import com.belledex.kv.widgets.AAJTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.mlc.swing.layout.ContainerLayout;
import org.mlc.swing.layout.LayoutConstraintsManager;

/**
 * Provides a print preview dialog box; generally allowing the user to export an image of the
 * chart instead of printing it
 */
public class PrintPreviewDialog extends JDialog {

    /**
     * Fixed pixel size of the chart widget, set once in getChartWidget from the table, row-header
     * and column-header preferred sizes; zero until that getter first runs.
     */
    int chartWidgetWidth = 0;
    int chartWidgetHeight = 0;

    // data model
    private ChartModel chartModel = null;

    // ui items
    private JPanel buttonPanel = null;
    private JButton printButton = null;
    private JButton cancelButton = null;
    private JButton exportButton = null;
    private ChartWidget chartWidget = null;
    private JLabel tagLabel = null;
    /**
     * Scroll pane wrapping formLayoutPanel; initialize and resizeMe move its scroll bars, so
     * getScrollingPanel must have created it before either one's queued task runs.
     */
    private JScrollPane jsp = null;
    private ChartLegendTable chartLegendTable = null;
    private JPanel tagPanel = null;
    private JPanel showPanel = null;
    private JCheckBox patternRSOptionCheckbox = null;
    private JCheckBox hiResCheckbox = null;
    private JCheckBox headerInPrintoutCheckbox = null;
    private ShowHideCheckbox showTitleCB = null;
    private ShowHideCheckbox showChartCB = null;
    private ShowHideCheckbox showSourceCB = null;
    private ShowHideCheckbox showLegendCB = null;
    private ShowHideCheckbox showNotesCB = null;
    private ShowHideCheckbox showPatternCB = null;
    private JCheckBox showPatternBorderCB = null;
    private JPanel southPanel = null;
    private JLabel titleLabel = null;
    private JLabel sourceLabel = null;
    private JTextArea notesArea = null;
    private JButton previewButton = null;
    private JTextArea patternArea = null;
    private JPanel chartWidgetPanel = null;
    private JLabel showjLabel = null;
    private JPanel showPrefPanel = null;
    private JPanel notesPanel = null;
    private JPanel patternPanel = null;
    private JLabel notesLabel = null;
    private ShowHideCheckbox tagPanelCB = null;
    private JCheckBox smallLegendCB = null;
    /**
     * Held in a field so that doClose can remove exactly this listener from showLegendCB.
     */
    private ActionListener showLegendCBActionListener = null;
    /**
     * The panel that is laid out, copied to the clipboard and handed to the printable; every
     * section is added to it under a constraint name defined in the layout XML.
     */
    private ScrollablePanel formLayoutPanel = null;
    private JComboBox legendTypeCombo;
    private JCheckBox showTextColorCB = null;
    private JCheckBox showBackgroundColorCB = null;
    /**
     * Held in a field so that doClose can remove exactly this listener from legendTypeCombo; it
     * also keeps a second listener from being attached when the combo getter is called again.
     */
    private ItemListener legendTypeItemListener = null;
    private JButton clipboardButton = null;
    /**
     * One border shared by every dialog's pattern section: a black line with 3 pixels of padding
     * inside it.
     */
    private static Border patternPanelBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.BLACK),
            BorderFactory.createEmptyBorder(3, 3, 3, 3));
    Insets noInsets = new Insets(0, 0, 0, 0);
    private JComboBox layoutTypeComboBox = null;
    /**
     * Maps each label in the layout combo to the base name of its XML resource. It is static, so
     * all dialogs share it, and each time a layout combo is built it is refilled with the same
     * five pairs.
     */
    private static HashMap<String, String> layoutMap = new HashMap<String, String>();
    /**
     * Label of the last layout applied, shared by all instances; it is read from preferences once,
     * when the class loads, and switchToLayout updates it and saves it back.
     */
    private static String lastLayoutKeyUsed =
            KVConstants.getAppPrefs().get("KV_PreviewLayoutKey", "Vertical");
    /**
     * Parent frame for this dialog, also used as the parent of the paged print preview.
     */
    private Frame owner;
    private JPanel scrollingPanel;
    /**
     * Legend panel built once by getNewLegendPanel; the legend option controls change it in place
     * rather than rebuilding it.
     */
    public LegendPanel lp = null;

    public PrintPreviewDialog(Frame owner, ChartModel chartModel) throws HeadlessException {
        super(owner);
        this.owner = owner;
        // Modality is set before setVisible, so the setVisible call below blocks until the dialog
        // is hidden.
        this.setModal(true);
        this.chartModel = chartModel;
        initialize();
        this.setLocationRelativeTo(owner); // center on the main window
        this.setVisible(true);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        formLayoutPanel.validate();
        this.pack();
        // Applies the saved layout label again, which also writes it back to preferences.
        switchToLayout(lastLayoutKeyUsed);
        // The modal dialog has closed by the time setVisible returns, and pack made it displayable
        // again, so its native window is released once more.
        dispose();
    }

    /**
     * Installs the content, sizes the dialog to its content within the screen, and binds the
     * keyboard shortcut and close handling; getScrollingPanel must run first, because everything
     * after it uses jsp and formLayoutPanel.
     */
    private void initialize() {
        this.setContentPane(this.getScrollingPanel());
        this.setSize(600, 600);
        this.setResizable(true);
        this.setTitle("Preview: " + chartModel.getFilename());
        // Queued so that it runs after the current event, once the content has been laid out,
        // leaving the preview scrolled to its top-left corner.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jsp.getVerticalScrollBar().setValue(0);
                jsp.getHorizontalScrollBar().setValue(0);
            }

        });

        // Preferred size derived from the content just installed, plus 20 pixels of width.
        int pw = getPreferredSize().width + 20;
        int ph = getPreferredSize().height;

        GraphicsConfiguration gc =
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                        .getDefaultConfiguration();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        // The content's preferred size is capped by the screen minus twice each inset. Example: on
        // a 1920x1080 screen with a 40-pixel bottom inset and other insets zero, a preferred
        // height of 1200 becomes 1080 - 0 - 80 = 1000, while a preferred width of 900 stays 900.
        this.setSize(
                Math.min(pw, gc.getBounds().width - (insets.left) * 2 - (insets.right) * 2),
                Math.min(ph, gc.getBounds().height - (insets.top) * 2 - (insets.bottom) * 2));

        // Ctrl+Shift+K toggles the tag panel
        formLayoutPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_K, Event.CTRL_MASK | Event.SHIFT_MASK), "removeTagPanel");
        // Clicks the tag checkbox, which is never added to the options panel; it exists because
        // getShowPrefPanel creates it while the content is built.
        formLayoutPanel.getActionMap().put("removeTagPanel", new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                tagPanelCB.doClick();
            }
        });

        // close window with escape
        JLayeredPane lPane = this.getLayeredPane();
        lPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-it");
        // Escape goes through doClose as well, so the model and control listeners are detached
        // before disposal.
        lPane.getActionMap().put("close-it", new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                doClose();
            }
        });
        // The title-bar close button closes the dialog as Cancel does, detaching its listeners.
        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent we) {
                doClose();
            }
        });
    }

    /**
     * Builds the content panel: the scrolling preview area with the options and buttons below it
     */
    private JPanel getScrollingPanel() {
        // Built once; later calls return the same panel.
        if (scrollingPanel == null) {
            scrollingPanel = new JPanel(new BorderLayout());
            jsp = new JScrollPane();
            
            this.formLayoutPanel = new ScrollablePanel();
            this.formLayoutPanel.setBackground(Color.WHITE);
            this.formLayoutPanel.setBorder(Borders.DIALOG_BORDER);

            // setup vertical layout
            String defaultLayout = "PreviewVerticalLayout";
            // The vertical layout is only the starting arrangement; switchToLayout later replaces
            // it with the saved or chosen one.
            LayoutConstraintsManager lcm = getLayoutConstraintsManager(defaultLayout);
            ContainerLayout layout = lcm.createLayout(defaultLayout, formLayoutPanel);
            formLayoutPanel.setLayout(layout);

            // The chart panel must be added before the legend, because getChartWidgetPanel creates
            // chartWidget and getNewLegendPanel reads its table.
            formLayoutPanel.add(getChartWidgetPanel(), "chart");
            formLayoutPanel.add(getNewLegendPanel(), "legend");
            formLayoutPanel.add(getTitleLabel(), "title");
            formLayoutPanel.add(getSourceLabel(), "source");
            formLayoutPanel.add(getNotesPanel(), "notes");
            formLayoutPanel.add(getTagPanel(), "createdBy");
            formLayoutPanel.add(getPatternPanel(), "pattern");

            this.jsp.setViewportView(formLayoutPanel);
            scrollingPanel.setOpaque(false);
            this.scrollingPanel.add(this.jsp, BorderLayout.CENTER);
            
            // The south panel is built after formLayoutPanel exists, because its show checkboxes
            // are bound to sections of that panel.
            this.scrollingPanel.add(getSouthPanel(),BorderLayout.SOUTH);
            
        }
        return this.scrollingPanel;
    }

    /**
     * Builds the legend once from the chart model, using the chart table's font and current legend
     * options. The width passed in is the chart table's preferred width, limited to at most 150; a
     * width below 50 is replaced by 100. Example: 200 gives 150, 80 stays 80, and 30 gives 100.
     */
    public JPanel getNewLegendPanel() {
        if (lp == null) {
            int _chartObjectWidth = this.chartWidget.getChartTable().getPreferredSize().width;

            if (_chartObjectWidth > 150) {
                _chartObjectWidth = 150;
            }
            if (_chartObjectWidth < 50) {
                _chartObjectWidth = 100;
            }
            lp =
                    new LegendPanel(this.chartModel, this.chartWidget.getChartTable().getFont(),
                            _chartObjectWidth,
                            (LegendType) getLegendTypeCombo().getSelectedItem(),
                            getShowTextColorCB().isSelected(),
                            getShowBackgroundColorCB().isSelected());
            // The legend is filled from the model, and the simple form is applied from
            // smallLegendCB, before it is first laid out.
            lp.buildLegend(chartModel);
            lp.setShortForm(getSmallLegendCB().isSelected());
            lp.revalidate();

        }

        return lp;
    }

    /**
     * This method initializes buttonPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        // Left to right: Export and Copy, a spacer, Print Preview and Print, another spacer, then
        // Cancel; the two blank labels create the gaps between groups.
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(getExportButton(), null);
            buttonPanel.setName("ButtonPanel");
            buttonPanel.add(getClipboardButton(), null);
            buttonPanel.add(new JLabel("  "));
            buttonPanel.add(getPreviewButton(), null);
            buttonPanel.add(getPrintButton(), null);
            buttonPanel.add(new JLabel("  "));
            buttonPanel.add(getCancelButton(), null);
        }
        return buttonPanel;
    }

    /**
     * This method initializes printButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getPrintButton() {
        if (printButton == null) {
            printButton = new JButton();
            printButton.setText("Print...");
            if (!KVConstants.isMacOS)
                printButton.setIcon(KVConstants.printIcon);
            // Shows the Utils dialog, then closes this one through doClose.
            printButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    Utils.showOnlyADemoDialog();
                    doClose();
                }
            });
        }
        return printButton;
    }

    /**
     * This method initializes cancelButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText("Cancel");
            cancelButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    doClose();
                }
            });
        }
        return cancelButton;
    }

    /**
     * This method initializes exportButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getExportButton() {
        if (exportButton == null) {
            exportButton = new JButton();
            exportButton.setText("Export...");
            exportButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    Utils.showOnlyADemoDialog();
                }
            });
        }
        return exportButton;
    }

    /**
     * This method initializes chartWidget
     * 
     * @return ChartWidget
     */
    private ChartWidget getChartWidget() {
        // Creates the chart view with both scroll bars disabled and fixes its size to the full
        // table plus its headers, so the whole chart is drawn at once instead of inside a
        // viewport.
        if (chartWidget == null) {
            chartWidget = new ChartWidget(this.chartModel);
            chartWidget.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            chartWidget.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            chartWidgetWidth =
                    chartWidget.getChartTable().getPreferredSize().width
                            + chartWidget.getRowHeader().getPreferredSize().width;
            chartWidgetHeight =
                    chartWidget.getChartTable().getPreferredSize().height
                            + chartWidget.getChartTable().getTableHeader().getPreferredSize().height;
            // Preferred, minimum and maximum sizes are all the same, so the layout can neither
            // stretch nor squeeze the chart. Example: a 400x300 table with a 30-pixel row header
            // and a 20-pixel column header gives 430x320.
            Dimension d = new Dimension(chartWidgetWidth, chartWidgetHeight);
            chartWidget.setPreferredSize(d);
            chartWidget.setMinimumSize(d);
            chartWidget.setMaximumSize(d);
        }
        return chartWidget;
    }

    /**
     * This method initializes tagLabel
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getTagLabel() {
        if (tagLabel == null) {
            tagLabel = new JLabel();
            tagLabel.setText(Utils.getPreviewString("tagline"));
            tagLabel.setHorizontalAlignment(SwingConstants.CENTER);
            tagLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            // The tag line is 4 points smaller than the default font but never below 9. Example:
            // size 14 gives 10, and size 12 gives max(8, 9) = 9.
            float newFontSize = Math.max(tagLabel.getFont().getSize() - 4, 9);
            tagLabel.setFont(tagLabel.getFont().deriveFont(newFontSize));
            tagLabel.setOpaque(false);
        }
        return tagLabel;
    }

    /**
     * This method initializes sourceLabel
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getSourceLabel() {
        if (sourceLabel == null) {
            sourceLabel = new JLabel();
            sourceLabel.setText(chartModel.chartSource);
            sourceLabel.setName("Source Label");
        }
        return sourceLabel;
    }

    /**
     * This method initializes titleLabel
     * 
     * @return javax.swing.JLabel
     */
    private JLabel getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = new JLabel();
            // The chart title is shown in bold at 16 points, derived from the label's default
            // font.
            titleLabel.setText(chartModel.chartTitle);
            titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 16f));
        }
        return titleLabel;
    }

    /**
     * This method initializes tagPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getTagPanel() {
        if (tagPanel == null) {
            // Not opaque, so the form panel's white background shows through in the preview and in
            // exports.
            tagPanel = new JPanel();
            tagPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            tagPanel.setAlignmentY(Component.TOP_ALIGNMENT);
            tagPanel.add(getTagLabel(), null);
            tagPanel.setOpaque(false);
            tagPanel.setName("Tag Panel");
        }
        return tagPanel;
    }

    private void doExport() {
        if (Utils.isTheMoonMadeOfGreenCheese()) {
            Utils.showOnlyADemoDialog();
            return;
        }

        String file = Utils.showSaveImageFileChooser(this);
        Utils.debug("Filename = " + file);
        if (file == null) {
            doClose();
            return;
        }

        Cursor old = this.getCursor();
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        FilesystemUtilities.exportComponentToFile(new File(file), formLayoutPanel,
                getHiResCheckbox().isSelected(), 2);
        this.setCursor(old);

        doClose();

    }

    /**
     * Closes this dialog and detaches its listeners
     */
    public void doClose() {

        // hide this dialog
        setVisible(false);

        // Detaches the preview's chart table from the chart model, so that later model changes no
        // longer reach this closed dialog's table.
        chartWidget.getChartModel().removeTableModelListener(chartWidget.getChartTable());

        // Each listener field stays null until its control is first built, so the removal is
        // skipped in that case.
        if (this.showLegendCBActionListener != null) {
            this.showLegendCB.removeActionListener(this.showLegendCBActionListener);
        }

        if (this.legendTypeItemListener != null) {
            this.legendTypeCombo.removeItemListener(this.legendTypeItemListener);
        }

        dispose();
    }

    /**
     * This method initializes showPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getShowPanel() {
        // Stacks the options panel vertically inside a titled "Options:" border.
        if (showPanel == null) {
            showPanel = new JPanel();
            showPanel.setLayout(new BoxLayout(showPanel, BoxLayout.Y_AXIS));
            showPanel.add(getShowPrefPanel());
            showPanel.setBorder(BorderFactory.createTitledBorder(null, "Options:",
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP,
                    new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11), new java.awt.Color(0, 70,
                            213)));
        }
        return showPanel;
    }

    /**
     * This method initializes showTitleCB
     * 
     * @return javax.swing.JCheckBox
     */
    private ShowHideCheckbox getShowTitleCB() {
        // Like the other show getters: the initial state comes from preferences (default true),
        // and clicks are saved back. This box and the legend box are also given formLayoutPanel as
        // their container.
        if (showTitleCB == null) {
            showTitleCB = new ShowHideCheckbox();
            showTitleCB.setText("Title");
            boolean default_ = KVConstants.getAppPrefs().getBoolean("KV_previewshowtitle", true);
            addPrefListener(showTitleCB, "KV_previewshowtitle");
            showTitleCB.setSelected(default_);
            showTitleCB.setContainer(formLayoutPanel);
        }
        // This line is outside the null check, so every call binds the checkbox to the title label
        // again.
        showTitleCB.setManagedComponent(getTitleLabel());
        return showTitleCB;
    }

    /**
     * This method initializes patternRSOptionCheckbox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getLoomKnitterPatternCheckbox() {
        if (patternRSOptionCheckbox == null) {
            patternRSOptionCheckbox = new JCheckBox("(Loom Knit) Work from RS; but back and forth");
            boolean default_ = KVConstants.getAppPrefs().getBoolean(
                    "KV_previewpatternusers", false);
            addPrefListener(patternRSOptionCheckbox, "KV_previewpatternusers");
            patternRSOptionCheckbox.setSelected(default_);
            // Regenerates the whole pattern text from the model, which replaces anything the user
            // typed into the pattern area.
            patternRSOptionCheckbox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    setGeneratedPatternText();
                }
            });
        }
        return patternRSOptionCheckbox;
    }

    /**
     * Its state is passed to the clipboard export along with the panel.
     */
    private JCheckBox getHiResCheckbox() {
        if (hiResCheckbox == null) {
            hiResCheckbox = new JCheckBox("Export w/High Resolution");
            hiResCheckbox.setToolTipText("Recommended only when exporting just the chart");
            boolean default_ = KVConstants.getAppPrefs().getBoolean("KV_previewhighres",
                    false);
            hiResCheckbox.setSelected(default_);
            addPrefListener(hiResCheckbox, "KV_previewhighres");
        }
        return hiResCheckbox;
    }

    /**
     * Read by the preview button when it builds the printable, to turn the printed page header on
     * or off.
     */
    private JCheckBox getShowHeaderInPrintout() {
        if (headerInPrintoutCheckbox == null) {
            headerInPrintoutCheckbox = new JCheckBox("Show Header/Filename In Printout");
            headerInPrintoutCheckbox.setToolTipText("For direct printing only; include the filename and page number on each page");
            boolean default_ = KVConstants.getAppPrefs().getBoolean("KV_previewheaderinprintout",
                    true);
            headerInPrintoutCheckbox.setSelected(default_);
            addPrefListener(headerInPrintoutCheckbox, "KV_previewheaderinprintout");
        }
        return headerInPrintoutCheckbox;
    }
    /**
     * adds an action handler to update the pref when the value is changed
     */
    private void addPrefListener(final JCheckBox checkbox, final String key) {
        // Saves the checkbox state under the given key on each action event. The getters set their
        // initial selection through setSelected, which does not fire action events, so loading a
        // default never rewrites the stored preference; only clicks save it.
        checkbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                Utils.debug("Saving pref " + key + " with value " + checkbox.isSelected());
                KVConstants.getAppPrefs().putBoolean(key, checkbox.isSelected());
            }
        });
    }

    /**
     * This method initializes showChartCB
     * 
     * @return javax.swing.JCheckBox
     */
    private ShowHideCheckbox getShowChartCB() {
        if (showChartCB == null) {
            showChartCB = new ShowHideCheckbox();
            showChartCB.setText("Chart");
            boolean default_ = KVConstants.getAppPrefs().getBoolean("KV_previewshowchart",
                    true);
            addPrefListener(showChartCB, "KV_previewshowchart");
            showChartCB.setSelected(default_);
        }
        // Every call binds the checkbox to the chart panel again, creating that panel and the
        // chart widget on first use.
        showChartCB.setManagedComponent(getChartWidgetPanel());
        return showChartCB;
    }

    /**
     * This method initializes showSourceCB
     * 
     * @return javax.swing.JCheckBox
     */
    private ShowHideCheckbox getShowSourceCB() {
        if (showSourceCB == null) {
            showSourceCB = new ShowHideCheckbox();
            boolean default_ = KVConstants.getAppPrefs()
                    .getBoolean("KV_previewshowsource", true);
            addPrefListener(showSourceCB, "KV_previewshowsource");
            showSourceCB.setText("Source");
            showSourceCB.setSelected(default_);
        }

        // Every call binds the checkbox to the source label again.
        showSourceCB.setManagedComponent(getSourceLabel());

        return showSourceCB;
    }

    /**
     * This method initializes showLegendCB
     * 
     * @return javax.swing.JCheckBox
     */
    private ShowHideCheckbox getShowLegendCB() {
        // Creates the legend checkbox, its listener and the initial enabled state of the legend
        // options.
        if (showLegendCB == null) {
            showLegendCB = new ShowHideCheckbox();
            showLegendCB.setText("Legend");
            showLegendCB.setContainer(formLayoutPanel);
            boolean default_ = KVConstants.getAppPrefs().getBoolean("KV_previewshowlegend",
                    true);
            addPrefListener(showLegendCB, "KV_previewshowlegend");
            showLegendCB.setSelected(default_);
            // The null check keeps a second listener off the checkbox.
            if (this.showLegendCBActionListener == null) {
                this.showLegendCBActionListener = new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        updateShowLegendOptions();
                    }
                };
                showLegendCB.addActionListener(this.showLegendCBActionListener);
            }
            // updateShowLegendOptions calls this getter again; showLegendCB is already assigned at
            // that point, so the nested call skips creation and just returns the checkbox.
            updateShowLegendOptions();
        }
        // Every call binds the checkbox to the legend panel, which is built here if it does not
        // exist yet.
        showLegendCB.setManagedComponent(getNewLegendPanel());
        return showLegendCB;
    }

    /**
     * This method initializes showNotesCB
     * 
     * @return javax.swing.JCheckBox
     */
    private ShowHideCheckbox getShowNotesCB() {
        if (showNotesCB == null) {
            showNotesCB = new ShowHideCheckbox();
            showNotesCB.setText("Notes");
            boolean default_ = KVConstants.getAppPrefs().getBoolean("KV_previewshownotes",
                    true);
            addPrefListener(showNotesCB, "KV_previewshownotes");
            showNotesCB.setSelected(default_);
        }
        // Every call binds the checkbox to the notes panel again.
        showNotesCB.setManagedComponent(getNotesPanel());
        return showNotesCB;
    }

    /**
     * This method initializes showPatternCB
     * 
     * @return javax.swing.JCheckBox
     */
    private ShowHideCheckbox getShowPatternCB() {
        if (showPatternCB == null) {
            showPatternCB = new ShowHideCheckbox();
            showPatternCB.setText("Pattern");
            boolean default_ = KVConstants.getAppPrefs().getBoolean("KV_previewshowpattern",
                    true);
            addPrefListener(showPatternCB, "KV_previewshowpattern");
            showPatternCB.setSelected(default_);
        }
        // Every call binds the checkbox to the pattern panel again.
        showPatternCB.setManagedComponent(getPatternPanel());
        return showPatternCB;
    }

    /**
     * This method initializes southPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getSouthPanel() {
        // Puts the options above the buttons at the bottom of the dialog, below the scrolling
        // preview.
        if (southPanel == null) {
            southPanel = new JPanel();
            southPanel.setLayout(new BorderLayout());
            southPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            southPanel.add(getShowPanel(), BorderLayout.NORTH);
        }
        return southPanel;
    }

    /**
     * This method initializes notesArea
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getNotesArea() {
        if (notesArea == null) {
            // A read-only, word-wrapped view of the chart's notes; it is not opaque, so the form's
            // white background shows.
            notesArea = new AAJTextArea();
            notesArea.setWrapStyleWord(true);
            notesArea.setLineWrap(true);
            notesArea.setEditable(false);
            notesArea.setOpaque(false);
            notesArea.setBackground(Color.WHITE);
            notesArea.setText(chartModel.chartNotes);
        }
        return notesArea;
    }

    /**
     * This method initializes chartWidgetPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getChartWidgetPanel() {
        if (chartWidgetPanel == null) {
            // With zero gaps, FlowLayout adds no padding around the chart, so the panel's size is
            // the chart widget's fixed size.
            FlowLayout fl = new FlowLayout();
            fl.setHgap(0);
            fl.setVgap(0);
            chartWidgetPanel = new JPanel();
            chartWidgetPanel.setLayout(fl);
            chartWidgetPanel.setOpaque(false);
            chartWidgetPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            chartWidgetPanel.add(getChartWidget(), null);
            chartWidgetPanel.setName("ChartWidgetPanel");
        }
        return chartWidgetPanel;
    }

    /**
     * This method initializes showPrefPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getShowPrefPanel() {
        if (showPrefPanel == null) {
            showPrefPanel = new JPanel();
            showjLabel = new JLabel("Show:");
            JLabel layoutLabel = new JLabel("Layout Type: ");

            // Control positions come from the constraint names in PreviewOptionsLayout.xml; each
            // add call below uses one of those names.
            LayoutConstraintsManager lcm =
                    LayoutConstraintsManager
                            .getLayoutConstraintsManager(getClass().getResourceAsStream(
                                    "/resources/layout/PreviewOptionsLayout.xml"));
            ContainerLayout l = lcm.createLayout("panel", showPrefPanel);
            showPrefPanel.setLayout(l);

            // Built first. Selecting the saved label fires the combo's action listener, which
            // applies that layout to formLayoutPanel during construction; in doing so it creates
            // the show checkboxes that later lines add here.
            showPrefPanel.add(getLayoutTypeComboBox(), "layoutTypeCombo");
            showPrefPanel.add(getShowNotesCB(), "showNotesCB");
            showPrefPanel.add(layoutLabel, "layoutTypeLabel");
            showPrefPanel.add(getShowSourceCB(), "showSourceCB");
            // The legend type combo takes the "smallLegendCB" position; smallLegendCB itself is
            // never added to this panel.
            showPrefPanel.add(getLegendTypeCombo(), "smallLegendCB");
            showPrefPanel.add(getShowLegendCB(), "showLegendCB");
            showPrefPanel.add(getShowChartCB(), "showChartCB");
            showPrefPanel.add(getShowTitleCB(), "showTitleCB");
            showPrefPanel.add(getShowPatternCB(), "showPatternCB");
            showPrefPanel.add(getShowTextColorCB(), "foregroundColorOption");
            showPrefPanel.add(getShowBackgroundColorCB(), "backgroundColorOption");
            showPrefPanel.add(showjLabel, "showLabel");
            showPrefPanel.add(new JLabel("Legend Options:"), "legendLabel");
            showPrefPanel.add(new JLabel("Pattern Options:"), "patternOptionsLabel");
            showPrefPanel.add(getLoomKnitterPatternCheckbox(), "patternRSCheckbox");
            showPrefPanel.add(new JLabel("Advanced:"), "highresLabel");
            showPrefPanel.add(getHiResCheckbox(), "highresCheckbox");
            showPrefPanel.add(getShowHeaderInPrintout(), "headerInPrintoutCheckbox");
            // Called only to create the tag checkbox and bind it to the tag panel, so the
            // Ctrl+Shift+K action has a box to click; the box is not placed on this panel.
            getTagPanelCB();
        }
        return showPrefPanel;
    }

    private JCheckBox getShowTextColorCB() {
        if (showTextColorCB == null) {
            showTextColorCB = new JCheckBox("Text Colors");
            boolean showAsColor =
                    KVConstants.getAppPrefs().getBoolean("KV_previewshowtextcolor",
                            true);
            addPrefListener(showTextColorCB, "KV_previewshowtextcolor");
            showTextColorCB.setSelected(showAsColor);
            // Applies the new choice to the existing legend right away, in addition to the
            // preference listener added above; nothing happens if no legend has been built yet.
            showTextColorCB.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (PrintPreviewDialog.this.lp != null) {
                        PrintPreviewDialog.this.lp.setShowTextInColor(showTextColorCB.isSelected());
                    }
                }
            });
        }
        return showTextColorCB;
    }

    private JCheckBox getShowBackgroundColorCB() {
        if (showBackgroundColorCB == null) {
            showBackgroundColorCB = new JCheckBox("Background Colors");
            boolean showAsColor =
                    KVConstants.getAppPrefs().getBoolean(
                            "KV_previewshowbackgroundcolor", false);
            showBackgroundColorCB.setSelected(showAsColor);
            addPrefListener(showBackgroundColorCB, "KV_previewshowbackgroundcolor");
            // Same as the text color box, but it switches the legend's background coloring.
            showBackgroundColorCB.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (PrintPreviewDialog.this.lp != null) {
                        PrintPreviewDialog.this.lp.setShowBackgroundInColor(showBackgroundColorCB
                                .isSelected());
                    }
                }
            });
        }
        return showBackgroundColorCB;
    }

    /**
     * This method initializes notesPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getNotesPanel() {
        if (notesPanel == null) {
            notesPanel = new JPanel();
            notesPanel.setOpaque(false);
            notesLabel = new JLabel();
            notesPanel.setName("NotesPanel");
            notesLabel.setText(Utils.getPreviewString("KV.PrintPreviewDialog.NotesTitle"));
            notesLabel.setOpaque(false);
            notesLabel.setFont(notesLabel.getFont().deriveFont(Font.BOLD));
            // Bold heading above the notes text; the panel is not opaque, so it prints on the
            // form's white background.
            notesPanel.setLayout(new BorderLayout());
            notesPanel.add(notesLabel, BorderLayout.NORTH);
            notesPanel.add(getNotesArea(), BorderLayout.CENTER);
            notesPanel.setVisible(true);
        }
        return notesPanel;
    }

    /**
     * This method initializes patternPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getPatternPanel() {
        if (patternPanel == null) {
            patternPanel = new JPanel(new BorderLayout());
            patternPanel.setOpaque(false);
            patternPanel.setName("PatternPanel");
            JLabel patternLabel =
                    new JLabel(Utils.getPreviewString("KV.PrintPreviewDialog.PatternInstructionsTitle"));
            patternLabel.setFont(patternLabel.getFont().deriveFont(Font.BOLD));

            patternArea = new AAJTextArea();
            patternArea.setWrapStyleWord(true);
            patternArea.setLineWrap(true);
            // Unlike the notes, the pattern text can be edited, so the user may adjust it before
            // copying or printing; toggling the loom option regenerates the text and discards
            // those edits.
            patternArea.setEditable(true);
            patternArea.setOpaque(false);
            patternArea.setBackground(Color.WHITE);

            patternPanel.setBorder(patternPanelBorder);
            // patternArea must already exist; this call also reads chartWidget, so the chart panel
            // must be built before the pattern panel.
            setGeneratedPatternText();
            patternPanel.add(patternLabel, BorderLayout.NORTH);
            patternPanel.add(patternArea, BorderLayout.CENTER);
        }
        return patternPanel;
    }

    /**
     * Clears the pattern area and refills it with one line of instructions per chart row, taken
     * from the last row index down to row 0. The loom option is passed with every row.
     */
    private void setGeneratedPatternText() {
        patternArea.setText("");
        try {
            // Runs from the last row to the first, with a newline only between rows. Example: with
            // 3 rows the text is row 2, newline, row 1, newline, row 0.
            for (int i = chartWidget.getChartModel().getRowCount() - 1; i >= 0; i--) {
                patternArea.append(chartWidget.getChartModel().getChartRowInstructions(i,
                        getLoomKnitterPatternCheckbox().isSelected()));

                if (i != 0) patternArea.append("\n");
            }
        }
        catch (Exception e) {
            patternArea
                    .append("Unable to generate pattern text\nPlease email this text + your .kct file to support@vendor.example\n\n"
                            + "To select text highlight desired text with your cursor and type Control-C.\n"
                            + "Then Paste text into your email.\n"
                            + "ERROR MESSAGE:\n"
                            + e
                            + "\n"
                            + Arrays.toString(e.getStackTrace()) + "\n");
            e.printStackTrace();
        }
    }

    /**
     * Tag line checkbox, reached only through the Ctrl+Shift+K binding. It starts checked and is
     * never saved to preferences.
     */
    private ShowHideCheckbox getTagPanelCB() {
        if (tagPanelCB == null) {
            tagPanelCB = new ShowHideCheckbox();

            tagPanelCB.setSelected(true);

        }
        // Every call binds the checkbox to the tag panel again.
        tagPanelCB.setManagedComponent(getTagPanel());
        return tagPanelCB;
    }

    private JComboBox getLegendTypeCombo() {
        if (legendTypeCombo == null) {
            legendTypeCombo = new JComboBox(LegendType.values());

            // The saved string is upper-cased and looked up as a LegendType constant, with FULL as
            // the default; a stored value that names no constant makes valueOf throw. The
            // selection is set before the listener below is attached, so it does not trigger that
            // listener.
            LegendType lt =
                    LegendType.valueOf(KVConstants.getAppPrefs().get(
                            "KV_previewshowlegendtype",
                            LegendPanel.LegendType.FULL.toString()).toUpperCase());
            legendTypeCombo.setSelectedItem(lt);
        }

        // Attached once. Each selection change fires item events, and each one reads the combo's
        // current selection, so the legend and the saved preference always end up with the
        // selected type.
        if (this.legendTypeItemListener == null) {
            this.legendTypeItemListener = new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    LegendType lt = (LegendType) legendTypeCombo.getSelectedItem();
                    PrintPreviewDialog.this.lp.setLegendType(lt);
                    KVConstants.getAppPrefs().put("KV_previewshowlegendtype",
                            lt.toString());
                }
            };
            this.legendTypeCombo.addItemListener(this.legendTypeItemListener);
        }
        return legendTypeCombo;
    }

    /**
     * Not saved to preferences and starts unchecked; getNewLegendPanel reads it only once, when it
     * builds the legend.
     */
    private JCheckBox getSmallLegendCB() {
        if (smallLegendCB == null) {
            smallLegendCB = new JCheckBox();
            smallLegendCB.setText("Simple Legend");
        }
        return smallLegendCB;
    }

    private JButton getClipboardButton() {
        if (clipboardButton == null) {
            clipboardButton = new JButton();
            clipboardButton.setText("Copy to Clipboard");
            clipboardButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Copies the whole form panel, with the high-resolution flag from the Advanced
                    // option, and then closes the dialog.
                    FilesystemUtilities.exportComponentToClipboard(formLayoutPanel,
                            getHiResCheckbox().isSelected(), 2);
                    doClose();

                }
            });

        }
        return clipboardButton;
    }

    private JComboBox getLayoutTypeComboBox() {
        if (layoutTypeComboBox == null) {
            // Every label in the combo is put into the map first, so that any selection can be
            // resolved by switchToLayout.
            layoutMap.put("Vertical", "PreviewVerticalLayout");
            layoutMap.put("Vertical, Centered", "PreviewVerticalCenteredLayout");
            layoutMap.put("Vertical, Wide", "PreviewVerticalWideLayout");
            layoutMap.put("Horizontal", "PreviewHorizontalLayout");
            layoutMap.put("Horizontal (Long Legend)", "PreviewHorizontalLongLegendLayout");

            layoutTypeComboBox =
                    new JComboBox(new String[] { "Vertical", "Vertical, Centered",
                                                "Vertical, Wide", "Horizontal",
                                                "Horizontal (Long Legend)" });
            layoutTypeComboBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    switchToLayout((String) layoutTypeComboBox.getSelectedItem());
                }

            });
            // The listener is added before this line, so selecting the saved label here applies
            // that layout. A label missing from the map is ignored by switchToLayout.
            layoutTypeComboBox.setSelectedItem(lastLayoutKeyUsed);

        }

        return layoutTypeComboBox;
    }

    /**
     * After the current event, saves both scroll positions, moves both bars to Integer.MAX_VALUE
     * (which the bar limits to its maximum), restores the saved positions and revalidates the
     * content panel.
     */
    protected void resizeMe() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jsp.setDoubleBuffered(true);
                int v = jsp.getVerticalScrollBar().getValue();
                int h = jsp.getHorizontalScrollBar().getValue();

                jsp.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
                jsp.getHorizontalScrollBar().setValue(Integer.MAX_VALUE);

                jsp.getVerticalScrollBar().setValue(v);
                jsp.getHorizontalScrollBar().setValue(h);
                scrollingPanel.revalidate();
            }
        });
    }

    private void switchToLayout(String selectedItem) {
        // Unknown labels do nothing: the layout, the preferences and the panel all stay as they
        // are.
        if (!(layoutMap.containsKey(selectedItem))) return;

        String layoutName = layoutMap.get(selectedItem);
        // The resource is loaded before the label is saved, so it is the requested layout that is
        // recorded.
        LayoutConstraintsManager lcm = getLayoutConstraintsManager(layoutName);

        lastLayoutKeyUsed = selectedItem;
        KVConstants.getAppPrefs().put("KV_PreviewLayoutKey", lastLayoutKeyUsed);

        // The form panel is emptied so that the components can be added again under the new
        // layout's constraints.
        formLayoutPanel.removeAll();
        formLayoutPanel.validate();
        // Each section's visibility is recorded first, because showWidget below changes the
        // checkboxes.
        boolean chartSelected = getShowChartCB().isSelected();
        boolean legendSelected = getShowLegendCB().isSelected();
        boolean notesSelected = getShowNotesCB().isSelected();
        boolean sourceSelected = getShowSourceCB().isSelected();
        boolean titleSelected = getShowTitleCB().isSelected();
        boolean patternSelected = getShowPatternCB().isSelected();

        // Sections whose box is unchecked are checked and toggled before the layout is rebuilt.
        // The pattern box is not included here; it is only set back by displayWidget below.
        showWidget(getShowChartCB());
        showWidget(getShowLegendCB());
        showWidget(getShowNotesCB());
        showWidget(getShowSourceCB());
        showWidget(getShowTitleCB());

        // Same constraint names as in getScrollingPanel, but the legend is added after the chart,
        // title, source, notes and tag sections; chartWidget already exists by then.
        ContainerLayout l = lcm.createLayout(layoutName, formLayoutPanel);
        formLayoutPanel.setLayout(l);
        formLayoutPanel.add(getChartWidgetPanel(), "chart");
        formLayoutPanel.add(getTitleLabel(), "title");
        formLayoutPanel.add(getSourceLabel(), "source");
        formLayoutPanel.add(getNotesPanel(), "notes");
        formLayoutPanel.add(getTagPanel(), "createdBy");
        formLayoutPanel.add(getNewLegendPanel(), "legend");
        formLayoutPanel.add(getPatternPanel(), "pattern");

        formLayoutPanel.validate();

        // Each checkbox is set back to its recorded state and toggled once more. Example: a legend
        // that was hidden is checked and toggled by showWidget, then unchecked and toggled here.
        displayWidget(getShowChartCB(), chartSelected);
        displayWidget(getShowLegendCB(), legendSelected);
        displayWidget(getShowNotesCB(), notesSelected);
        displayWidget(getShowSourceCB(), sourceSelected);
        displayWidget(getShowTitleCB(), titleSelected);
        displayWidget(getShowPatternCB(), patternSelected);

    }

    /**
     * Acts only when the checkbox is unchecked: checks it, then calls toggleOpenClose. A checked
     * box is left alone.
     */
    private void showWidget(ShowHideCheckbox showCB) {
        if (!showCB.isSelected()) {
            showCB.setSelected(true);
            showCB.toggleOpenClose();
        }
    }

    /**
     * Unlike showWidget, this always sets the state and calls toggleOpenClose, whatever the
     * previous state was.
     */
    private void displayWidget(ShowHideCheckbox showCB, boolean show) {
        showCB.setSelected(show);
        showCB.toggleOpenClose();
    }

    private JButton getPreviewButton() {
        if (this.previewButton == null) {
            previewButton = new JButton();
            previewButton.setText("Print Preview");
            if (!KVConstants.isMacOS)
                previewButton.setIcon(KVConstants.previewIcon);
            previewButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Deferred so that the click handler returns before the printable and the
                    // paged preview are built.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Prints the form panel at a scale of 1.0, with a header flag taken
                            // from the checkbox and the model's filename as the title.
                            ComponentPrintable cp = new ComponentPrintable(formLayoutPanel, 1.0d);
                            cp.setPrintHeader(getShowHeaderInPrintout().isSelected());
                            cp.setTitle(chartModel.getFilename());
                            PagedPrintPreview pp = new PagedPrintPreview(owner, cp, "Print Preview", Utils.getKvPageFormat());
                            // This dialog is closed, its listeners detached, before the paged
                            // preview opens on the owner frame; its page still paints the pages.
                            doClose();
                            pp.setVisible(true);
                        }
                    });
                }
            });
        }
        return previewButton;
    }

    /**
     * Loads the layout constraints for the named layout resource
     */
    private LayoutConstraintsManager getLayoutConstraintsManager(String layoutName) {
        // The name becomes a classpath resource path. Example: "PreviewHorizontalLayout" is read
        // from /resources/layout/PreviewHorizontalLayout.xml.
        return LayoutConstraintsManager.getLayoutConstraintsManager(getClass().getResourceAsStream(
                "/resources/layout/" + layoutName + ".xml"));
    }

    /**
     * Enables the legend type combo, the simple-legend box and both color boxes only while the
     * legend is shown; it runs on each click of the legend box and once when that box is created.
     */
    private void updateShowLegendOptions() {
        boolean active = getShowLegendCB().isSelected();
        getLegendTypeCombo().setEnabled(active);
        getSmallLegendCB().setEnabled(active);
        getShowTextColorCB().setEnabled(active);
        getShowBackgroundColorCB().setEnabled(active);
    }
}
