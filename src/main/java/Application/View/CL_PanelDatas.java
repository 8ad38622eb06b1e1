/*
 * A Swing panel that shows semicolon-separated text lines in a table, with a count of rows in a
 * label underneath. Column 0 holds a Boolean flag shown as a check box, and the following columns
 * hold the fields of each line. init must be called with the titles before rows are added, because
 * it gives the model its NUMBER_OF_COLUMNS+1 columns. addData appends a flagged row, resizes the
 * columns and updates the count. existsData checks a line against the leading columns to detect a
 * duplicate.
 */
package Application.View;

import Config.CL_Config;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CL_PanelDatas extends JPanel implements CL_Constants
{
	private static final long serialVersionUID	= -3746891686691938392L;
	
	// CLASS MEMBERS
	private JLabel    m_lblDatas	= null;
	/**
	 * Both the table and its model are public, so outside code can change rows directly, and the
	 * count label is then not updated.
	 */
	public JTable     m_tabDatas	= null;
	public DefaultTableModel m_modDatas = null;

	private JScrollPane m_scrDatas	= null;
	
	// CONSTRUCTS
	public CL_PanelDatas()
	{
		setLayout(new BorderLayout());
		
		// TABLES
		m_modDatas	= new DefaultTableModel();
		m_tabDatas	= new JTable(m_modDatas);
		m_tabDatas.setFont(FONT_ARIAL_PLAIN_10);
		// With auto-resize off, the preferred widths computed by resizeColumnWidth take effect,
		// and wide tables scroll horizontally.
		m_tabDatas.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_tabDatas.setRowHeight(18);
		// Sorting only reorders the view; the getters and setters here take model row indices,
		// which differ from view indices once the user sorts.
		m_tabDatas.setAutoCreateRowSorter(true);
		m_tabDatas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The default editor refuses every edit, so the text cells are read-only; column 0 gets
		// its own check-box editor in init.
		m_tabDatas.setDefaultEditor(Object.class, new MyTableCellEditor());
		m_tabDatas.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		Object oDatas[][] = new Object[][] {};
		String sColumns[] = new String[]{};
		// Until init runs, the model has no columns and no rows.
		m_modDatas.setDataVector(oDatas, sColumns);
			
		// SCROLLPANE
		m_scrDatas	= new JScrollPane(m_tabDatas);
		add(m_scrDatas, BorderLayout.CENTER);
		
		// LABEL
		m_lblDatas	= CL_AWT.createLabel("0");
		m_lblDatas.setHorizontalAlignment(SwingConstants.CENTER);
		add(m_lblDatas, BorderLayout.SOUTH);
	}
	
	// INITIALIZATION
	public void init(ArrayList<String> _arlTitles)
	{
		// TABLES
		Object oDatas[][] = new Object[0][CL_Config.NUMBER_OF_COLUMNS+1];
		// Slot 0 is the "X" flag column. Passing more than NUMBER_OF_COLUMNS titles overruns the
		// array, and passing fewer leaves null headers.
		String sColumns[] = new String[CL_Config.NUMBER_OF_COLUMNS+1];
		
		sColumns[0] = "X";
		for (int i=0 ; i<_arlTitles.size() ; i++)
			sColumns[i+1] = _arlTitles.get(i);
		// setDataVector drops all rows and recreates the table columns, which discards earlier
		// renderers and editors, so column 0 has to be configured after this call.
		m_modDatas.setDataVector(oDatas, sColumns);
		TableColumn col0 = m_tabDatas.getColumnModel().getColumn(0);
		col0.setCellRenderer(new MyCheckBoxRenderer());
		col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));
		col0.setPreferredWidth(20);
	}
	
	// GETTER
	public DefaultTableModel getDatas() { return m_modDatas; }
	public boolean isMissingPageDetails()
	{
		for (int i=0 ; i<m_modDatas.getRowCount() ; i++)
		{
			// The cast assumes column 0 holds a Boolean; a null there would fail on unboxing.
			if ((Boolean) m_modDatas.getValueAt(i, 0))
				return true;
		}
		
		return false;
	}
	public boolean isMissingPageDetails(int _iRow)
	{
		if ((Boolean) m_modDatas.getValueAt(_iRow, 0))
			return true;
		
		return false;
	}
	public String getData(int _iRow, int _iColumn)
	{
		// The value is converted with toString and then trimmed; addData stores "" rather than
		// null for missing fields, so its rows are safe to read.
		return m_modDatas.getValueAt(_iRow, _iColumn).toString().trim();
	}
	public int getRowCount()
	{
		return m_modDatas.getRowCount();
	}
	public int getColumnCount()
	{
		return m_modDatas.getColumnCount();
	}
	
	// SETTER
	public boolean existsData(String _s)
	{
		// String.split drops trailing empty fields, so "A;B;" yields only two values.
		String s[] 		= _s.split(";");
		boolean isFound;
		
		for (int r=0 ; r<m_modDatas.getRowCount() ; r++)
		{
			isFound = true;
			
			// Only columns 1 to ID_PAGE_DETAILS_COLUMN-1 are compared, and a column with no
			// matching field counts as equal. For example, with ID_PAGE_DETAILS_COLUMN 4, "A;B"
			// matches a row holding A, B and anything in column 3.
			for (int c=1 ; c<CL_Config.ID_PAGE_DETAILS_COLUMN ; c++)
			{
				if (c-1 < s.length)
					isFound = isFound && m_modDatas.getValueAt(r, c).toString().equals(s[c-1]);
			}
			
			if (isFound)
				return true;
		}
		
		return false;
	}
	public int addData(String _sLine)
	{
		Object oDatas[] = new Object[CL_Config.NUMBER_OF_COLUMNS+1];
		// New rows start with the flag set to true.
		oDatas[0]		= Boolean.TRUE;
		String sData[]	= _sLine.split(";");
		
		// Extra fields are dropped and missing ones become "": with NUMBER_OF_COLUMNS 3, "a;b"
		// gives [TRUE, "a", "b", ""].
		for (int i=1 ; i<CL_Config.NUMBER_OF_COLUMNS+1 ; i++)
		{
			if (i-1 < sData.length)
				oDatas[i] = sData[i-1]; 
			else
				oDatas[i] = ""; 
		}
		
		m_modDatas.addRow(oDatas);
		int iRowCount = m_modDatas.getRowCount();
		// Every add re-measures all rows, so loading n lines costs work proportional to n squared.
		resizeColumnWidth();
		m_lblDatas.setText(iRowCount + "");
		
		// The returned index is the model index of the new row.
		return iRowCount-1;
	}
	public void setData(Object _oValue, int _iRow, int _iColumn)
	{
		m_modDatas.setValueAt(_oValue, _iRow, _iColumn);
	}
	
	// CLEAR
	public void removeAllDatas()
	{
		// The data vector is cleared in place, which sends no event, so fireTableDataChanged is
		// needed to repaint; the columns are kept.
		m_modDatas.getDataVector().removeAllElements();
		m_modDatas.fireTableDataChanged();
		m_lblDatas.setText("0");
	}
	
	
	// CLASSES
	/*****************************************************************************
	 * MyTable
	 *****************************************************************************/
	class MyTableCellEditor extends JLabel implements TableCellEditor
	{
		private static final long serialVersionUID = 1L;

		@Override
		public void addCellEditorListener(CellEditorListener arg0)
		{
			
		}

		@Override
		public void cancelCellEditing()
		{
			
		}

		@Override
		public Object getCellEditorValue()
		{
			return null;
		}

		@Override
		public boolean isCellEditable(EventObject arg0)
		{
			// Because this returns false, JTable never starts an edit with this editor, which
			// makes the remaining methods no-ops; registered listeners are not kept.
			return false;
		}

		@Override
		public void removeCellEditorListener(CellEditorListener l) {
			
		}

		@Override
		public boolean shouldSelectCell(EventObject anEvent)
		{
			return false;
		}

		@Override
		public boolean stopCellEditing()
		{
			return false;
		}

		@Override
		public Component getTableCellEditorComponent(JTable arg0, Object arg1, boolean arg2, int arg3, int arg4)
		{
			return null;
		}
	}
	class MyTableCellRenderer extends JLabel implements TableCellRenderer
	{
		private static final long serialVersionUID	= -6021478807915090L;
		
		public MyTableCellRenderer()
		{
			setOpaque(true);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			setFont(FONT_ARIAL_PLAIN_13);

			if (value != null)
				setText(value.toString());

			// Rows alternate gray and white by view row index, and a selected row is cyan instead.
			if (row % 2 == 0)
				setBackground(new Color(230,230,230));
			else
				setBackground(Color.WHITE);
			
			if (isSelected)
				setBackground(Color.CYAN);

			return (this);
		}
	}
	public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer
	{
		private static final long serialVersionUID	= 8618176883417046299L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// A null or false value is shown unchecked; a non-Boolean value would throw a
			// ClassCastException.
			setSelected((value != null && ((Boolean) value).booleanValue()));
			return this;
		}
	}
	
  /**
   * Each column's preferred width becomes its widest rendered cell plus 5, at least 15 and at most
   * 300, and headers are not measured. For example, a widest cell of 120 gives 125, and one of 400
   * gives 300.
   */
  public void resizeColumnWidth()
  {
    final TableColumnModel columnModel	= m_tabDatas.getColumnModel();
    
    for (int column=0 ; column < m_tabDatas.getColumnCount() ; column++)
    {
      int width = 15; 															// Min width
      
      // With no rows, widths are left untouched, so the width of 20 that init gives column 0
      // survives.
      if (m_tabDatas.getRowCount() > 0)
      {
	      for (int row=0 ; row < m_tabDatas.getRowCount() ; row++)
	      {
	        TableCellRenderer renderer	= m_tabDatas.getCellRenderer(row, column);
	        Component comp							= m_tabDatas.prepareRenderer(renderer, row, column);
	        width												= Math.max(comp.getPreferredSize().width +5, width);
	      }
	      if(width > 300)									// Max width
	        width = 300;
	      columnModel.getColumn(column).setPreferredWidth(width);
      }
    }
  }
}
