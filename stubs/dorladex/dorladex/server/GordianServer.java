package dorladex.dorladex.server;

import java.util.StringTokenizer;
import java.util.Vector;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Script;
import dorladex.dorladex.Target;

/**
 * Stand-in for the host program's GordianServer: a print server reached over its text console,
 * with the helpers that pick tokens out of the console's replies.
 */
public abstract class GordianServer extends Server
{
	private String productID, productName, softwareVersion;

	public void setup(Script s, Target t, String productID, String productName,
		String softwareVersion)
	{
		this.script = s;
		this.target = t;
		this.productID = productID;
		this.productName = productName;
		this.softwareVersion = softwareVersion;
	}

	public String getProductID()
	{
		return productID;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getServerSoftwareVersion()
	{
		return softwareVersion;
	}

	// the n-th token after the first occurrence of term, or null
	private static String tokenAfter(String res, String term, int n, String separators)
	{
		int i = (res == null) ? -1 : res.indexOf(term);
		if (i == -1)
			return null;
		StringTokenizer st = new StringTokenizer(res.substring(i + term.length()), separators);
		String token = null;
		for (int k = 0; k < n; k++)
		{
			if (!st.hasMoreTokens())
				return null;
			token = st.nextToken();
		}
		return token;
	}

	public String GetTokenAfterToken(String cmd, String term, int n, String separators)
		throws InDemoModeException
	{
		return tokenAfter(script.sendCommand(target, cmd), term, n, separators);
	}

	/**
	 * One string for each term: the counts[i]-th token after terms[i], "" when the term is absent.
	 */
	public String[] GetTokenAfterTokens(String cmd, String[] terms, int[] counts,
		String separators) throws InDemoModeException
	{
		String res = script.sendCommand(target, cmd);
		String[] tokens = new String[terms.length];
		for (int i = 0; i < terms.length; i++)
		{
			tokens[i] = tokenAfter(res, terms[i], counts[i], separators);
			if (tokens[i] == null)
				tokens[i] = "";
		}
		return tokens;
	}

	/**
	 * The given 1-based columns of each reply line, flat and in order; null when the request is
	 * refused. Lines too short for the columns are skipped.
	 */
	public String[] GetTokensEachLine(String cmd, int perLine, int[] columns, String separators)
		throws InDemoModeException
	{
		String res = script.sendCommand(target, cmd);
		if (res == null || res.startsWith("%"))
			return null;
		Vector tokens = new Vector();
		StringTokenizer lines = new StringTokenizer(res, "\r\n");
		while (lines.hasMoreTokens())
		{
			StringTokenizer st = new StringTokenizer(lines.nextToken(), separators);
			Vector words = new Vector();
			while (st.hasMoreTokens())
				words.addElement(st.nextToken());
			boolean complete = true;
			for (int k = 0; k < perLine; k++)
				complete = complete && columns[k] <= words.size();
			if (complete)
				for (int k = 0; k < perLine; k++)
					tokens.addElement(words.elementAt(columns[k] - 1));
		}
		String[] found = new String[tokens.size()];
		tokens.copyInto(found);
		return found;
	}
}
