/*
 * Shows a TableLayout as a GWT table inside an absolute panel, placing the table at (-1,-1) and
 * laying the layout's images over it as draggable PNG data-URI images. Images need real row and
 * column sizes, so they are added from the attach handler the first time the panel is attached.
 * This happens only when images are enabled and the browser is not IE 7.2 or older. attachImages
 * measures row heights and column widths and converts each image's grid position and span into
 * pixel offsets and sizes. DraggableImage moves itself within the panel by tracking mouse deltas
 * between mouse down and mouse up or mouse out.
 */
package dk.obrenex.gwt.geie.client;

import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.regexp.shared.RegExp;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HTMLTable;

import dk.obrenex.gwt.geie.shared.Image;
import dk.obrenex.gwt.geie.shared.TableLayout;

import java.util.ArrayList;
import java.util.List;

public class GeiePanel extends AbsolutePanel {

    /**
     * Source layout; its images are read again when the panel is first attached.
     */
    private TableLayout layout;
    private HTMLTable gwtTable;
    private boolean showImages = true;
    /**
     * Set on the first attach so that later detach and re-attach cycles do not add the images a
     * second time.
     */
    private boolean imagesAttached = false;

    public GeiePanel(TableLayout layout) {
        this.layout = layout;
        TableLayout2FlexTable builder = new TableLayout2FlexTable(layout);
        gwtTable = builder.build();

        add(gwtTable, -1, -1);
        addAttachHandler(new AttachEvent.Handler() {
            @Override
            public void onAttachOrDetach(AttachEvent event) {
                // Sizes are measured here because client sizes are only known once attached.
                // Images are added on the first attach only; they stay in the panel, so a
                // re-attach shows the same set.
                if (!imagesAttached && clientBrowserSupportsDataURIs() && showImages && gwtTable != null && event.isAttached()) {
                    imagesAttached = true;
                    attachImages();
                }
            }
        });
    }

    private boolean clientBrowserSupportsDataURIs() {
        float ieVersion = Util.getIEVersion();
        // A version of 0 is accepted alongside anything above 7.2, e.g. 8 passes and 7 does not.
        return ieVersion > 7.2 || ieVersion == 0;
    }

    private void attachImages() {
        Integer[] rowHeights = getRowHeights();
        Integer[] columnWidths = getColumnWidths();
        for (Image image : layout.getImages()) {
            DraggableImage draggableImage = new DraggableImage(image.getBase64Data());
            // The size is taken from the measured widths and heights starting at the image's x and
            // y. The offset uses the same arrays from index 0 up to x and y, so the image lines up
            // with the cells it covers.
            int width = (int) Util.sum(columnWidths, image.getX(), image.getWidth(), 64);
            int height = (int) Util.sum(rowHeights, image.getY(), image.getHeight(), 17);
            draggableImage.setPixelSize(width, height);
            add(draggableImage,
                    (int) Util.sum(columnWidths, 0, image.getX(), 64),
                    (int) Util.sum(rowHeights, 0, image.getY(), 17));
        }
    }

    private Integer[] getRowHeights() {
        Integer[] rowHeights = new Integer[gwtTable.getRowCount()];
        // Each entry is the row element's client height, which is only meaningful while the panel
        // is attached.
        for (int i = 0; i < gwtTable.getRowCount(); i++) {
            Element row = gwtTable.getRowFormatter().getElement(i);
            int height = row.getClientHeight();
            rowHeights[i] = height;
        }
        return rowHeights;
    }


    private Integer[] getColumnWidths() {
    	List<Integer> columnWidths = new ArrayList<Integer>();
        // Every row is walked, but each index j reads the same column element. The list therefore
        // ends as long as the widest row, keeping the smallest width seen for each index.
        for (int i = 0; i < gwtTable.getRowCount(); i++) {
            int cellCount = gwtTable.getCellCount(i);
            for (int j = 0; j < cellCount; j++) {
                Element column = gwtTable.getColumnFormatter().getElement(j);
                int width = column.getClientWidth();
                if (columnWidths.size() <= j) {
                	columnWidths.add(width);
                } else if (columnWidths.get(j) > width) {
                	columnWidths.set(j, width);
                }
            }
        }
        return columnWidths.toArray(new Integer[columnWidths.size()]);
    }

    public boolean isShowImages() {
        return showImages;
    }

    /**
     * Only takes effect if called before the first attach; once images have been added, turning
     * this off does not remove them.
     */
    public void setShowImages(boolean showImages) {
        this.showImages = showImages;
    }

    class DraggableImage extends com.google.gwt.user.client.ui.Image {

        private int x;
        private int y;
        private boolean dragging = false;
        private int left;
        private int top;

        public DraggableImage(String base64Data) {
            super("data:image/png;base64," + base64Data);

            addMouseDownHandler(new MouseDownHandler() {
                @Override
                public void onMouseDown(MouseDownEvent event) {
                    // Stops the browser's own image drag so the mouse moves drive the custom drag
                    // instead.
                    event.preventDefault();

                    dragging = true;
                    // The start position is the image's current offset in the panel, and the
                    // pointer position is the reference for the first move.
                    left = getWidgetLeft(DraggableImage.this);
                    top = getWidgetTop(DraggableImage.this);
                    x = event.getClientX();
                    y = event.getClientY();
                }
            });

            addMouseMoveHandler(new MouseMoveHandler() {
                @Override
                public void onMouseMove(MouseMoveEvent event) {
                    event.preventDefault();

                    if (dragging) {
                        int clientX = event.getClientX();
                        // The delta is measured from the previous event, not from the mouse-down
                        // point, e.g. a pointer going 100 to 104 to 110 moves the image 4 and then
                        // 6 pixels.
                        int dx = clientX - x;
                        int clientY = event.getClientY();
                        int dy = clientY - y;

                        left = left + dx;
                        top = top + dy;

                        x = clientX;
                        y = clientY;

                        setWidgetPosition(DraggableImage.this, left, top);
                    }
                }
            });

            addMouseUpHandler(new MouseUpHandler() {
                @Override
                public void onMouseUp(MouseUpEvent event) {
                    dragging = false;
                }
            });

            addMouseOutHandler(new MouseOutHandler() {
                @Override
                public void onMouseOut(MouseOutEvent event) {
                    // Leaving the image ends the drag, so a pointer that outruns the image stops
                    // moving it.
                    dragging = false;
                }
            });
            // keep the image above the table
            float ieVersion = Util.getIEVersion();
            // The table's computed z-index is read once, when the image is built.
            String zIndex = Util.getUsedStyle(ieVersion, gwtTable.getElement(), "z-index");
            // Only a value containing digits is used, e.g. "3" gives the image "4"; "auto" leaves
            // the image's z-index unset.
            if (RegExp.compile("\\d+").test(zIndex)) {
                DOM.setStyleAttribute(getElement(), "zIndex", (Integer.parseInt(zIndex) + 1) + "");
            }
        }
    }
}
