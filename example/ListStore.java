import com.syterel.pst.Folder;
import com.syterel.pst.Item;
import com.syterel.pst.PstFile;

/**
 * Prints the folder tree of a pst file with the class and subject of each item.
 */
public class ListStore
{
	public static void main(String[] args) throws Exception
	{
		PstFile pst = new PstFile(args[0]);

		try
		{
			System.out.println(pst.getMessageStore().getDisplayName());
			list(pst.getRoot(), "  ");
		}
		finally
		{
			pst.close();
		}
	}

	private static void list(Folder folder, String indent) throws Exception
	{
		for (Item item : folder.getItems())
		{
			System.out.println(indent + item.getClass().getSimpleName() + ": " + item.getSubject());
		}

		for (Folder subfolder : folder.getFolders())
		{
			System.out.println(indent + subfolder.getDisplayName() + "/");
			list(subfolder, indent + "  ");
		}
	}
}
